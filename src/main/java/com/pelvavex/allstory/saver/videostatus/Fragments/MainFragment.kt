/*
 * Shows the main menu: it loads an interstitial and a native ad, lists the ten most recently
 * modified status files in a horizontal row, and sends taps to other screens. onCreateView builds
 * the interstitial and its close listener, and onViewCreated wires the click handlers and starts
 * the file scan. Each ad-gated open method records a target in screenAfterAd, then either shows
 * the loaded ad or requests a new one and navigates at once. onAdClosed reads that shared field to
 * finish the navigation. The host activity must be MainActivity, because the fragment casts to it
 * when it switches screens.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.pelvavex.allstory.saver.videostatus.Activity.AllStatusActivity
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Activity.SavedGallery
import com.pelvavex.allstory.saver.videostatus.Adapter.MainStatusAdapter
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.NativeUtils
import com.pelvavex.allstory.saver.videostatus.Utils.RecentStatusLoadingRequest
import java.io.File
import java.util.Collections
import java.util.Comparator

class MainFragment : Fragment(), ResultListener {
    /**
     * Created in onCreateView and dereferenced with !! by every ad-gated open method, so those
     * methods may run only after onCreateView.
     */
    var mInterstitialAd: InterstitialAd? = null

    // Which screen to open once the interstitial is closed
    var screenAfterAd = 0
    /**
     * Loaded in onViewCreated and released in onDestroy.
     */
    var nativeAd = NativeUtils()
    /**
     * This is the view's context, captured in onCreateView; openFragment calls cast it to
     * MainActivity.
     */
    var mContext: Context? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        mContext = view.context
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd!!.adUnitId = resources.getString(R.string.admob_interstitial)
        // Loading starts at once so the ad may be ready by the user's first tap.
        requestNewInterstitial()
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // Each open* method sets screenAfterAd just before showing the ad, so the screen the
                // user tapped opens only after the ad is dismissed.
                when (screenAfterAd) {
                    // Targets: 1 opens AllStatusActivity, 2 opens the saved gallery, 3 opens sent
                    // pictures and 4 opens sent videos. The initial value 0 matches no branch, so
                    // nothing opens.
                    1 -> {
                        startActivity(Intent(mContext, AllStatusActivity::class.java))
                    }
                    2 -> {
                        // The tapped view is not stored, so the saved-status icon is looked up
                        // again to act as the transition's shared element; requireView throws if
                        // the view is already gone.
                        openSavedGallery(requireView().findViewById<ImageView>(R.id.savedStatusIv))
                    }
                    3 -> {
                        (mContext as MainActivity).openFragment(
                            SendPicturesFragment(),
                            Constants.SENT_IMAGES
                        )
                    }
                    4 -> {
                        (mContext as MainActivity).openFragment(
                            SendVideosFragment(),
                            Constants.SENT_VIDEOS
                        )
                    }
                }
            }
        }

        return view

    }

    private fun requestNewInterstitial() {

        // A default request with no extra targeting.
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd!!.loadAd(adRequest)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The native ad is inflated from native_ad_mainmenu into the mainNativeAd container.
        nativeAd.loadNative(activity, R.layout.native_ad_mainmenu, requireView().findViewById(R.id.mainNativeAd))

        // The scan is asynchronous; its files come back through result(fileList, status).
        loadRecentStatus()

        requireView().findViewById<ImageView>(R.id.AllStatus).setOnClickListener {

            openAllStatus()
        }
        requireView().findViewById<ImageView>(R.id.savedStatusIv).setOnClickListener {
            // The tapped view is passed on so the transition can animate from it.
            openSavedStatus(it)

        }
        requireView().findViewById<ImageView>(R.id.galleryIv).setOnClickListener {
            openGallery(it)
        }
        requireView().findViewById<ImageView>(R.id.sentPictureIv).setOnClickListener {
            openSentPicture()
        }
        requireView().findViewById<ImageView>(R.id.sentVideoIv).setOnClickListener {
            openSentVideo()
        }
        requireView().findViewById<ImageView>(R.id.sentAudioIv).setOnClickListener {
            openSentAudio()
        }

    }

    /**
     * Opens directly, with no interstitial and without changing screenAfterAd.
     */
    fun openSentAudio() {
        (mContext as MainActivity).openFragment(
            SendVoiceMessagesFragment(),
            Constants.SENT_AUDIOS

        )
    }

    fun openSentVideo() {
        screenAfterAd = 4
        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()

        } else {
            // No ad is ready, so a fresh one is requested for the next tap and the screen opens
            // now; navigation never waits on the ad.
            requestNewInterstitial()

            (mContext as MainActivity).openFragment(
                SendVideosFragment(),
                Constants.SENT_VIDEOS

            )
        }
    }

    fun openSentPicture() {
        // The flow matches openSentVideo, with target 3 and the sent-pictures fragment.
        screenAfterAd = 3

        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()

        } else {
            requestNewInterstitial()

            (mContext as MainActivity).openFragment(
                SendPicturesFragment(),
                Constants.SENT_IMAGES

            )
        }
    }

    fun openSavedStatus(view: View) {
        // If no ad is loaded, the gallery opens from the view that was actually tapped, not from
        // the looked-up icon used after an ad.
        screenAfterAd = 2

        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()

        } else {
            requestNewInterstitial()

            openSavedGallery(view)
        }

    }

    fun openAllStatus() {
        screenAfterAd = 1

        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()

        } else {
            requestNewInterstitial()

            startActivity(Intent(mContext, AllStatusActivity::class.java))

        }
    }

    fun openSavedGallery(v: View) {
        // While the fragment is detached, activity is null and nothing is opened.
        if (activity != null) {
            val intent = Intent(activity, SavedGallery::class.java)

            // v is passed as the shared element under the name fabTrans1 for the scene transition.
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (activity as MainActivity),
                    v,
                    "fabTrans1"
                )
            (activity as MainActivity).startActivity(intent, options.toBundle())


        }
    }

    fun openGallery(v: View) {
        if (activity != null) {
            // The steps match openSavedGallery but start GalleryActivity.
            val intent = Intent(activity, GalleryActivity::class.java)
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (activity as MainActivity),
                    v,
                    "fabTrans1"
                )
            (activity as MainActivity).startActivity(intent, options.toBundle())
        }

    }

    fun loadRecentStatus() {
        // This fragment is passed as the ResultListener that receives the scanned files.
        RecentStatusLoadingRequest(Constants.statusPath, this).execute()

    }

    /**
     * Arrives only while the view exists: RecentStatusLoadingRequest drops a late result.
     */
    override fun result(fileList: ArrayList<File>, status: String) {
        if (activity != null) {

            (activity as MainActivity).hideProgressBar()
            // The list is sorted by lastModified, oldest first, then reversed. With 25 files,
            // indices 0 to 9 (the newest ten) are kept. With 4 files, minOf gives 4, so all of
            // them are kept.
            if (fileList.size > 0) {
                Collections.sort(fileList, fileComparator())
                Collections.reverse(fileList)
                //taking latest 10 elements from the list
                val newest = ArrayList<File>()
                for (i in 0 until minOf(fileList.size, 10)) {
                    newest.add(fileList[i])
                }
                setupRv(newest)
            } else {
                // An empty scan hides the list rather than leaving an empty strip.
                val view =
                    requireView().findViewById<RecyclerView>(R.id.mainStatusRv)
                view.visibility = View.GONE
            }

        }
    }

    /**
     * This fragment has no use for the String-list variant, so it does nothing.
     */
    override fun result(list: ArrayList<String>) {
    }

    /**
     * Orders files by modification time, oldest first.
     */
    class fileComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // If either file is null, the pair is treated as equal.
            if (o1 != null && o2 != null) {

                val lastModified1 = o1.lastModified();
                val lastModified2 = o2.lastModified();


                // Example: times of 100 and 200 give -1, so the older file sorts first.
                if (lastModified1 < lastModified2) {
                    return -1
                } else if (lastModified1 == lastModified2) {
                    return 0
                }
                return 1
            }
            return 0
        }

    }

    fun setupRv(list: ArrayList<File>) {
        // Each setting looks up mainStatusRv again by id.
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).setHasFixedSize(true)
        // Up to 30 item views are cached, which is more than the at most ten files that result
        // passes in.
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).setItemViewCacheSize(30)
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).isDrawingCacheEnabled = true
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).drawingCacheQuality =
            View.DRAWING_CACHE_QUALITY_HIGH


        // The list scrolls horizontally and is not reversed, so the newest file is at the left.
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val adapter = MainStatusAdapter(
            list,
            activity!!
        )
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).adapter = adapter

        // The list is made visible again in case an earlier empty result hid it.
        requireView().findViewById<RecyclerView>(R.id.mainStatusRv).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The native ad is destroyed before the fragment's own teardown.
        nativeAd.destroy()
        super.onDestroy()
    }
}
