/*
 * JcPlayerView calls it only when its listener also implements this interface, and then plays
 * nothing.
 */
package com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.errors

import com.pelvavex.allstory.saver.videostatus.AudioPlayer.model.JcAudio

/**
 * Told when an audio's path is not a readable file.
 */
interface OnInvalidPathListener {
    fun onPathError(jcAudio: JcAudio)
}
