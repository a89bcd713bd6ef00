/*
 * Each JcStatus is taken at the moment of the call, and onCompletedAudio carries none. Bad paths
 * are told only when the listener also implements OnInvalidPathListener.
 */
package com.pelvavex.allstory.saver.videostatus.AudioPlayer

import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.JcStatus

/**
 * What JcPlayerView tells as it plays.
 */
interface JcPlayerManagerListener {
    fun onPreparedAudio(status: JcStatus)
    fun onCompletedAudio()
    fun onPaused(status: JcStatus)
    fun onContinueAudio(status: JcStatus)
    fun onPlaying(status: JcStatus)
    fun onTimeChanged(status: JcStatus)
    fun onStopped(status: JcStatus)
    fun onJcpError(throwable: Throwable)
}
