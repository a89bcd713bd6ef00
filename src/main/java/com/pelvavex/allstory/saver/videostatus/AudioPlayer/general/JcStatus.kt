/*
 * An immutable snapshot: JcPlayerView builds a new one from its player for each callback.
 */
package com.pelvavex.allstory.saver.videostatus.AudioPlayer.general

/**
 * Where the playing audio stands, in milliseconds.
 */
class JcStatus(private val duration: Long, private val currentPosition: Long) {
    fun getDuration(): Long = duration
    fun getCurrentPosition(): Long = currentPosition
}
