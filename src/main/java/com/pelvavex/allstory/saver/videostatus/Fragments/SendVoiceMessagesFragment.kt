/*
 * Lists the voice messages under Constants.sentAudioFolderPath in a two-column grid and plays them
 * through the player in the same layout. onCreateView caches the context, the grid and the player
 * in fields. onViewCreated loads a native banner ad, shows the MainActivity progress bar and
 * starts a DataLoadingRequest with this fragment as the listener. result(list) then builds the
 * grid and the playlist, or shows the empty text. Grid position and playlist index name the same
 * file, and playVoice(position) relies on this. The player is paused in onPause and killed in
 * onStop and in onDestroy.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAdLayout
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Adapter.AudioAdapter
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.JcPlayerManagerListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.JcStatus
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.general.errors.OnInvalidPathListener
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.model.JcAudio
import com.pelvavex.allstory.saver.videostatus.AudioPlayer.view.JcPlayerView
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest
import com.pelvavex.allstory.saver.videostatus.Utils.FbNativeBanner_Utils
import java.io.File

class SendVoiceMessagesFragment : Fragment(), OnInvalidPathListener, JcPlayerManagerListener,
    ResultListener {
    /**
     * Set from the inflated layout in onCreateView and used by every player call below.
     */
    var player: JcPlayerView? = null
    /**
     * Holds the inflated view's context. The progress-bar call casts it to MainActivity, so the
     * fragment must be hosted there.
     */
    var mContext: Context? = null
    var recyclerView: RecyclerView? = null
    var lLay: GridLayoutManager? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_send_voice_messages, container, false)
        // Inflate the layout for this fragment
        mContext = root.context
        recyclerView = root.findViewById(R.id.voiceRv)
        player = root.findViewById(R.id.voicePlayer)
        return root
    }

    /**
     * Held so the ad can be released in onDestroy, or before a new one loads in onViewCreated.
     */
    private var fbNativeBannerUtils: FbNativeBanner_Utils? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made anew releases the ad of the one before.
        fbNativeBannerUtils?.onDestroy()
        fbNativeBannerUtils = FbNativeBanner_Utils()
        fbNativeBannerUtils!!.loadAd(
            requireActivity(),
            requireView().findViewById<NativeAdLayout>(com.pelvavex.allstory.R.id.native_banner_ad_container)
        )

        (mContext as MainActivity).showProgressBar()
        // The paths come back through result(list), which hides the progress bar through the
        // activity.
        DataLoadingRequest(
            Constants.sentAudioFolderPath, this, Constants.SENT_AUDIOS
        ).execute()
    }

    /**
     * Must run while the view exists, because it uses requireView. An empty list shows the empty
     * text and removes the player from the layout, and the grid is left as it is.
     */
    override fun result(list: ArrayList<String?>) {
        (activity as MainActivity).hideProgressBar()
        if (list.size > 0) {
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noVoiceMessageTv).visibility = View.INVISIBLE
            player?.visibility = View.VISIBLE
            setupRv(list)
        } else {
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noVoiceMessageTv).visibility = View.VISIBLE
            player?.visibility = View.GONE
        }
    }

    /**
     * Needs recyclerView, which onCreateView sets, and non-null entries. Each path becomes a
     * JcAudio named by its last segment, e.g. "/s/v1.opus" gives "v1.opus".
     */
    fun setupRv(list: ArrayList<String?>) {
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setItemViewCacheSize(60)
        recyclerView!!.setDrawingCacheEnabled(true)
        recyclerView!!.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO)


        lLay = GridLayoutManager(context, 2)
        recyclerView!!.setLayoutManager(lLay)

        val jcAudios = ArrayList<JcAudio>()
        for (i in list.indices) {
            val name = list[i]!!.split("/").toTypedArray()
            jcAudios.add(JcAudio.createFromFilePath(name[name.size - 1], list[i]!!))
        }
        // The adapter and the playlist come from the same list in the same order, so index i means
        // the same file in both.
        val audioAdapter = AudioAdapter(list as ArrayList<String>, mContext!!, this)
        recyclerView?.adapter = audioAdapter
        player?.initPlaylist(jcAudios, this)
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Requires the playlist from setupRv, because myPlaylist is unwrapped with !!. The position
     * must also lie inside the playlist.
     */
    fun playVoice(position: Int) {
        if (player != null) {
            player!!.playAudio(player!!.myPlaylist!![position])
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            // Pauses only when something is playing.
            if (player!!.isPlaying()) {
                player!!.pause()
            }
        }
    }

    /**
     * The ad is released before the superclass call, and the cached player is killed after it.
     */
    override fun onDestroy() {

        if (fbNativeBannerUtils != null) {
            fbNativeBannerUtils!!.onDestroy()
        }
        super.onDestroy()

        if (player != null) {
            player!!.kill()
        }
    }

    override fun onPathError(jcAudio: JcAudio) {
        Toast.makeText(activity, jcAudio.path + " with problems", Toast.LENGTH_LONG).show()
    }

    override fun onCompletedAudio() {}

    override fun onPaused(status: JcStatus) {}

    override fun onContinueAudio(status: JcStatus) {}

    override fun onPlaying(status: JcStatus) {}

    override fun onStopped(status: JcStatus) {}

    override fun onTimeChanged(status: JcStatus) {
        updateProgress(status)
    }

    override fun onJcpError(throwable: Throwable) {
        Toast.makeText(activity, throwable.message, Toast.LENGTH_LONG).show()
    }

    override fun onPreparedAudio(status: JcStatus) {

    }

    private fun updateProgress(jcStatus: JcStatus) {
        Log.d(
            "AUDIO_PLAYER",
            "Song duration = " + jcStatus.getDuration().toString() + "\n song position = " + jcStatus.getCurrentPosition()
        )

        val activity = activity
        if (activity != null) {
            activity.runOnUiThread {
                // Progress values are read but not displayed
                jcStatus.getDuration()
                jcStatus.getCurrentPosition()
                jcStatus.getDuration()
            }
        }
    }

    /**
     * Kills the player on every stop instead of pausing it. A new playlist comes only from
     * setupRv.
     */
    override fun onStop() {
        super.onStop()
        if (player != null) {
            player!!.kill()
        }
    }

    /**
     * Left empty. Paths arrive through the String-list form of result.
     */
    override fun result(fileList: ArrayList<File?>?, status: String?) {
    }
}
