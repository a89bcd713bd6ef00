/*
 * Lists the audio files under Constants.whatsappAudiosPath in a two-column grid and plays them
 * through the JcPlayerView in the same layout. onViewCreated loads a native banner ad, shows the
 * GalleryActivity progress bar and starts a DataLoadingRequest with this fragment as the listener.
 * result(list) hides the bar and then either builds the grid and the player playlist or shows the
 * empty-state text. The adapter and the playlist are built from one list in one order, so
 * playVoice(position) plays the file shown at that grid position. Playback is paused in onPause,
 * and the player is killed in onStop and in onDestroy.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.Gallery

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
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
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

class Gallery_AudiosFragment : Fragment(), ResultListener, OnInvalidPathListener,
    JcPlayerManagerListener {
    /**
     * Kept so the ad can be released in onDestroy, or before a new one is loaded in onViewCreated.
     */
    var fbNativeBannerUtils: FbNativeBanner_Utils? = null

    var mReAdapter: RecyclerView.Adapter<*>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery__audios, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made anew releases the ad of the one before.
        fbNativeBannerUtils?.onDestroy()
        fbNativeBannerUtils = FbNativeBanner_Utils()
        // The ad container is found through requireView, so this call must run after the view
        // exists, as it does here.
        fbNativeBannerUtils!!.loadAd(
            requireActivity(),
            requireView().findViewById<NativeAdLayout>(com.pelvavex.allstory.R.id.native_banner_ad_container)
        )

        (activity as GalleryActivity).showProgressBar()
        // The host must be a GalleryActivity or the cast above throws. The paths come back through
        // result(list), which hides the progress bar again.
        DataLoadingRequest(
            Constants.whatsappAudiosPath, this, Constants.WHATSAPP_AUDIOS
        ).execute()
    }

    /**
     * Receives the loaded paths. It uses requireView, so it throws if the view is already gone
     * when the load finishes. An empty list shows the empty text and hides the grid and the
     * player. Any other list hides the text, fills the grid and shows the player.
     */
    override fun result(list: ArrayList<String?>) {
        (activity as GalleryActivity).hideProgressBar()
        if (list.size > 0) {
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noAudioTv).visibility = View.INVISIBLE
            setupRv(list)
            requireView().findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noAudioTv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).visibility = View.GONE
            requireView().findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)?.visibility =
                View.INVISIBLE
        }
    }

    /**
     * Every entry must be non-null, because each one is unwrapped with !!. The same list, cast to
     * ArrayList<String>, also feeds the AudioAdapter.
     */
    fun setupRv(list: ArrayList<String?>) {
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).setItemViewCacheSize(60)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).setDrawingCacheEnabled(true)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv)
            .setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO)


        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).setLayoutManager(layoutManager)

        val jcAudios = ArrayList<JcAudio>()
        for (i in list.indices) {
            // Splitting on slash and taking the last piece gives the file name, e.g.
            // "/x/Audio/a1.opus" yields "a1.opus". A path with no slash is used whole.
            val name = list[i]!!.split("/").toTypedArray()
            jcAudios.add(JcAudio.createFromFilePath(name[name.size - 1], list[i]!!))
        }
        // Built from the same list in the same order as jcAudios, so grid position i and playlist
        // index i refer to the same file.
        val audioAdapter = AudioAdapter(list as ArrayList<String>, activity!!, this)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).adapter = audioAdapter
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.audioRv).visibility = View.VISIBLE
        // Passing this registers the fragment for the player callbacks below. If the layout has no
        // player, no playlist is set and playVoice does nothing.
        requireView().findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)?.initPlaylist(jcAudios, this)
    }

    /**
     * Plays the playlist entry at position. setupRv must have run first, because myPlaylist is
     * unwrapped with !!, and position must be less than the playlist size.
     */
    fun playVoice(position: Int) {
        if (requireView().findViewById<JcPlayerView>(com.pelvavex.allstory.R.id.audioPlayer) != null) {
            requireView().findViewById<JcPlayerView>(com.pelvavex.allstory.R.id.audioPlayer).playAudio(
                requireView().findViewById<JcPlayerView>(com.pelvavex.allstory.R.id.audioPlayer).myPlaylist!![position]
            )
        }
    }

    override fun onPause() {
        super.onPause()
        val player = requireView().findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)
        if (player != null) {
            // Pauses only while audio is playing, so a paused or stopped player is left as it is.
            if (player.isPlaying()) {
                player.pause()
            }
        }
    }

    /**
     * The ad is released before the superclass call, and the player is killed after it.
     */
    override fun onDestroy() {
        if (fbNativeBannerUtils != null) {
            fbNativeBannerUtils!!.onDestroy()
        }
        super.onDestroy()
        // The fragment's view may already be destroyed here
        val player = view?.findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)
        if (player != null) {
            player.kill()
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
    override fun onPreparedAudio(status: JcStatus) {}
    override fun onTimeChanged(status: JcStatus) {
        updateProgress(status)
    }

    override fun onJcpError(throwable: Throwable) {
        Toast.makeText(activity, throwable.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Logs duration and position under the AUDIO_PLAYER tag. It posts to the UI thread only while
     * the fragment is attached to an activity.
     */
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
     * Kills the player on every stop instead of only pausing it. The playlist is set again only by
     * setupRv after a new load.
     */
    override fun onStop() {
        super.onStop()
        val player = requireView().findViewById<JcPlayerView?>(com.pelvavex.allstory.R.id.audioPlayer)
        if (player != null) {
            player.kill()
        }
    }

    /**
     * Left empty. Results arrive through the String-list form of result.
     */
    override fun result(fileList: ArrayList<File?>?, status: String?) {
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Gallery_AudiosFragment {
            val audiosFragment = Gallery_AudiosFragment()
            val args = Bundle()
            audiosFragment.arguments = args
            return audiosFragment
        }
    }
}
