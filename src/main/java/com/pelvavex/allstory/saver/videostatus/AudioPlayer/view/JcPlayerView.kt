/*
 * Holds at most one MediaPlayer. playAudio kills the old one, checks the file, then prepares and
 * starts a new one. Pause and the button act on that player, while kill and fail release it and
 * set it back to null. current remembers the last audio started so the button can replay it after
 * a release. A ticker on the main handler reports the time while playing. initPlaylist must come
 * first for any callback to be heard.
 */
package com.pelvavex.allstory.saver.videostatus.AudioPlayer.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.JcPlayerManagerListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.JcStatus
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.errors.OnInvalidPathListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.model.JcAudio
import com.pelvavex.allstory.saver.videostatus.R
import java.io.File

/**
 * Plays the files of a playlist with MediaPlayer, showing the title of what plays and one
 * play/pause control, and tells its listener as it goes.
 */
class JcPlayerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Only resume reads it, as the audio to start when nothing has played yet.
     */
    var myPlaylist: List<JcAudio>? = null
        private set
    private var listener: JcPlayerManagerListener? = null
    private var mediaPlayer: MediaPlayer? = null
    private var current: JcAudio? = null
    private val titleTv = TextView(context)
    private val playPauseBtn = Button(context)
    private val handler = Handler(Looper.getMainLooper())

    // Tells the time once a second while playing.
    private val ticker = object : Runnable {
        override fun run() {
            // The ticker stops itself once playback stops, so a pause or the end of the audio also
            // ends the chain.
            if (isPlaying()) {
                listener?.onTimeChanged(status())
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        orientation = VERTICAL
        addView(titleTv)
        playPauseBtn.setText(R.string.play)
        playPauseBtn.setOnClickListener { if (isPlaying()) pause() else resume() }
        addView(playPauseBtn)
    }

    fun initPlaylist(playlist: List<JcAudio>, listener: JcPlayerManagerListener?) {
        myPlaylist = playlist
        this.listener = listener
    }

    fun playAudio(audio: JcAudio) {
        // Killing first keeps a single player: switching audio tells onStopped for the old one
        // before the new one's events.
        kill()
        val file = File(audio.path)
        // A missing file or a folder stops here after the old audio was already stopped; current
        // and the title keep their earlier values.
        if (!file.isFile || !file.canRead()) {
            (listener as? OnInvalidPathListener)?.onPathError(audio)
            return
        }
        current = audio
        titleTv.text = audio.title
        val player = MediaPlayer()
        // Stored before setDataSource, so fail can release this player when a later step throws.
        mediaPlayer = player
        try {
            player.setDataSource(audio.path)
            player.setOnCompletionListener {
                handler.removeCallbacks(ticker)
                playPauseBtn.setText(R.string.play)
                listener?.onCompletedAudio()
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener { _, what, extra ->
                fail(IllegalStateException("MediaPlayer error $what ($extra)"))
                true
            }
            // prepare blocks the calling thread until the file is ready. It throws when the data
            // cannot be played, such as a text file named .opus.
            player.prepare()
            listener?.onPreparedAudio(status())
            start()
            listener?.onPlaying(status())
        } catch (e: Exception) {
            fail(e)
        }
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    fun pause() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) {
            player.pause()
            handler.removeCallbacks(ticker)
            playPauseBtn.setText(R.string.play)
            listener?.onPaused(status())
        }
    }

    /**
     * Stops and releases the player; the playlist stays, so the control can play again.
     */
    fun kill() {
        val player = mediaPlayer ?: return
        // The status is read before release, because a released player can no longer report its
        // duration or position.
        val status = status()
        handler.removeCallbacks(ticker)
        player.release()
        mediaPlayer = null
        playPauseBtn.setText(R.string.play)
        listener?.onStopped(status)
    }

    private fun resume() {
        // A paused player goes on from where it stopped, and a completed one starts over from the
        // beginning. After kill or fail there is no player, so the last audio is played anew, or
        // else the first of the playlist.
        if (mediaPlayer != null) {
            start()
            listener?.onContinueAudio(status())
        } else {
            (current ?: myPlaylist?.firstOrNull())?.let { playAudio(it) }
        }
    }

    private fun start() {
        mediaPlayer!!.start()
        playPauseBtn.setText(R.string.pause)
        // post rather than postDelayed gives one tick at once, then one each second.
        handler.post(ticker)
    }

    private fun fail(throwable: Throwable) {
        handler.removeCallbacks(ticker)
        mediaPlayer?.release()
        mediaPlayer = null
        playPauseBtn.setText(R.string.play)
        listener?.onJcpError(throwable)
    }

    private fun status() = JcStatus(mediaPlayer!!.duration.toLong(), mediaPlayer!!.currentPosition.toLong())
}
