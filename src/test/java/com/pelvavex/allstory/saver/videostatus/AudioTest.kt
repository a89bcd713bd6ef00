/*
 * Checks the voice-note and audio lists through the real screens, and checks JcPlayerView's
 * callback order directly. A file becomes playable once it is registered with ShadowMediaPlayer; a
 * file never registered fails to prepare, which the error check relies on.
 */
package com.pelvavex.allstory.saver.videostatus

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.JcPlayerManagerListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.JcStatus
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.errors.OnInvalidPathListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.model.JcAudio
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.view.JcPlayerView
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class AudioTest : AppTest() {

    /** Lets MediaPlayer open the file, as a three-second sound. */
    private fun playable(file: File): File {
        // MediaInfo(3000, 0) means a 3000 ms length and no preparation delay, so prepare returns
        // at once and the sound ends three seconds of looper time after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        return file
    }

    /**
     * Reads every row, so all rows must be laid out; the lists here hold at most two.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.itemTv).text.toString()
    }

    /**
     * Child 0 is the title view added first in JcPlayerView's init; child 1 is the play/pause
     * button.
     */
    private fun playingTitle(player: JcPlayerView) = (player.getChildAt(0) as TextView).text.toString()

    @Test
    fun sentVoiceNotesAreListedAndPlayWhereTapped() {
        // Each note lies in its own sub-folder. The 1000 ms note is newer, so the list must show
        // it first.
        playable(file("${Constants.sentAudioFolderPath}/202401", "PTT-1.opus", 1000))
        playable(file("${Constants.sentAudioFolderPath}/202402", "PTT-2.opus", 2000))
        val main = startMain()
        tap(main, R.id.sentAudioIv)
        val list = main.findViewById<RecyclerView>(R.id.voiceRv)
        val player = main.findViewById<JcPlayerView>(R.id.voicePlayer)
        assertEquals(listOf("PTT-1.opus", "PTT-2.opus"), names(list))
        assertEquals(View.VISIBLE, player.visibility)

        // Tapping row 1 plays the older note, and tapping row 0 while it plays switches to the
        // other one.
        tapItem(list, 1, R.id.mainLayout)
        assertTrue(player.isPlaying())
        assertEquals("PTT-2.opus", playingTitle(player))
        tapItem(list, 0, R.id.mainLayout)
        assertTrue(player.isPlaying())
        assertEquals("PTT-1.opus", playingTitle(player))

        // Leaving the voice-note screen must silence the player.
        main.onBackPressed()
        settle()
        assertFalse(player.isPlaying())
    }

    @Test
    fun noVoiceNotesShowTheEmptyTextAndNoPlayer() {
        // Set-up left the folders empty, so the list is empty and the player hidden.
        val main = startMain()
        tap(main, R.id.sentAudioIv)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.noVoiceMessageTv).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.voicePlayer).visibility)
    }

    @Test
    fun galleryAudiosAreListedAndPlayWhereTapped() {
        playable(file(Constants.whatsappAudiosPath, "AUD-1.mp3", 1000))
        // The picture shares the folder, and the test expects it left out of the audio list.
        file(Constants.whatsappAudiosPath, "cover.jpg")
        val gallery = start(GalleryActivity::class.java)
        tap(gallery, R.id.whatsappAudiosIv)
        val list = gallery.findViewById<RecyclerView>(R.id.audioRv)
        val player = gallery.findViewById<JcPlayerView>(R.id.audioPlayer)
        assertEquals(listOf("AUD-1.mp3"), names(list))
        tapItem(list, 0, R.id.mainLayout)
        assertTrue(player.isPlaying())
        assertEquals("AUD-1.mp3", playingTitle(player))
    }

    @Test
    fun playerTellsBadPathsErrorsPausesAndTheEnd() {
        val heard = mutableListOf<String>()
        // Implements both interfaces, so JcPlayerView's cast lets path errors reach the same log.
        val listener = object : JcPlayerManagerListener, OnInvalidPathListener {
            override fun onPathError(jcAudio: JcAudio) { heard += "bad path " + jcAudio.title }
            override fun onPreparedAudio(status: JcStatus) { heard += "prepared" }
            override fun onCompletedAudio() { heard += "completed" }
            override fun onPaused(status: JcStatus) { heard += "paused" }
            override fun onContinueAudio(status: JcStatus) { heard += "continued" }
            override fun onPlaying(status: JcStatus) { heard += "playing" }
            override fun onTimeChanged(status: JcStatus) {}
            override fun onStopped(status: JcStatus) { heard += "stopped" }
            override fun onJcpError(throwable: Throwable) { heard += "error" }
        }
        val note = JcAudio.createFromFilePath("note", playable(file(Constants.whatsappAudiosPath, "note.opus")).path)
        // Built directly on the gallery screen's context and never added to a layout; the view
        // works without being shown.
        val player = JcPlayerView(start(GalleryActivity::class.java), null)
        player.initPlaylist(listOf(note), listener)

        // Nothing plays yet, so kill is silent and only the path check speaks, logging bad path
        // gone.
        player.playAudio(JcAudio.createFromFilePath("gone", "/no/such/note.opus"))
        // x.opus exists and is readable, so it passes the path check. It was never registered as
        // playable, so prepare fails and only error is heard, with no stopped, since no player was
        // held.
        player.playAudio(JcAudio.createFromFilePath("unplayable", file(Constants.whatsappAudiosPath, "x.opus").path))
        assertFalse(player.isPlaying())
        assertEquals(listOf("bad path gone", "error"), heard)

        heard.clear()
        player.playAudio(note)
        player.pause()
        assertFalse(player.isPlaying())
        (player.getChildAt(1) as Button).performClick()
        assertTrue(player.isPlaying())
        // Four seconds pass the three-second length, so completion fires and playing stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(player.isPlaying())
        // The completed player is still held, so kill releases it and tells stopped.
        player.kill()
        assertEquals(listOf("prepared", "playing", "paused", "continued", "completed", "stopped"), heard)
    }
}
