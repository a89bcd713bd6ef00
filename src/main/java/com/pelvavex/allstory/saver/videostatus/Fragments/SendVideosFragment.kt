/*
 * Shows the videos found in the sent-videos folder as a two-column grid of thumbnails and opens a
 * tapped video in showVideoItems. onViewCreated shows the host's progress bar and starts
 * DataLoadingRequest with this fragment as listener. The string-list result callback hides the
 * progress bar and either shows the no-data text or builds the grid. Each bind writes a JPEG
 * thumbnail to a hidden cache folder if none exists, and Picasso then displays it. An interstitial
 * ad is built in onCreateView, and a native banner is made per view and released in onDestroy;
 * mContext is cast to MainActivity throughout.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.squareup.picasso.Picasso
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Activity.showVideoItems
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest
import com.pelvavex.allstory.saver.videostatus.Utils.FbNativeBanner_Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Implements ResultListener so DataLoadingRequest can report back; only the string-list callback
 * acts on what it receives.
 */
class SendVideosFragment : Fragment(), ResultListener {

    var recyclerView: RecyclerView? = null
    var gLay: GridLayoutManager? = null
    /**
     * Set from the inflated root view in onCreateView; the bind and click code check it for null
     * and cast it to MainActivity.
     */
    var mContext: Context? = null

    var mProgress: ProgressDialog? = null
    var mReAdapter: RecyclerView.Adapter<*>? = null


    var mInterstitialAd: InterstitialAd? = null


    private var fbNativeBannerUtils: FbNativeBanner_Utils? = null


    /**
     * Stores the bitmap through MediaStore.Images.Media.insertImage under the title "Title" and
     * parses the returned content path into a Uri.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val path =
            MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val rootView: View = inflater.inflate(R.layout.fragment_send_videos, container, false)
        mContext = rootView.context

        recyclerView = rootView.findViewById(R.id.sentVideosRecyclerView)


        // Built right after mContext is set, with its ad unit id read from a string resource.
        mInterstitialAd = InterstitialAd(mContext)
        mInterstitialAd!!.adUnitId = mContext!!.resources.getString(R.string.admob_interstitial)
        requestNewInterstitial()

        // Each close loads a fresh request, so a new ad starts loading as soon as the previous one
        // is dismissed.
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                requestNewInterstitial()

            }
        }


        return rootView
    }


    /**
     * Dereferences mInterstitialAd with !!, so it may only run after onCreateView has created the
     * ad.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()

        mInterstitialAd!!.loadAd(adRequest)

    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)


        // A view made anew releases the ad of the one before.
        fbNativeBannerUtils?.onDestroy()
        fbNativeBannerUtils = FbNativeBanner_Utils()
        fbNativeBannerUtils!!.loadAd(
            requireActivity(),
            rootView.findViewById<NativeAdLayout>(com.pelvavex.allstory.R.id.native_banner_ad_container)
        )


        (mContext as MainActivity).showProgressBar()

        // execute() starts the load without waiting for it, and the progress bar stays visible
        // until result(list) hides it.
        DataLoadingRequest(Constants.sentVideosFolderPath, this, Constants.SENT_VIDEOS).execute()
    }

    /**
     * The file-list callback is left empty; this screen works only from path strings.
     */
    override fun result(fileList: ArrayList<File>, status: String) {
    }

    /**
     * Reads view with !!, so the callback must arrive while the fragment's view still exists.
     */
    override fun result(list: ArrayList<String>) {
        (activity as MainActivity).hideProgressBar()

        // With no paths, the no-data text is shown and the grid hidden; otherwise setupRv makes
        // the grid visible again.
        if (list.size > 0) {

            view!!.findViewById<TextView>(com.pelvavex.allstory.R.id.nodataTv).visibility = View.INVISIBLE
            setupRv(list)

        } else {

            view!!.findViewById<TextView>(com.pelvavex.allstory.R.id.nodataTv).visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }


    fun setupRv(list: ArrayList<String>) {
        recyclerView!!.setHasFixedSize(true)

        // Keeps up to 60 off-screen item views bound, so scrolling back to them does not call
        // onBindViewHolder again.
        recyclerView!!.setItemViewCacheSize(60)
        recyclerView!!.isDrawingCacheEnabled = true
        recyclerView!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_AUTO
        // Two columns, so 5 paths fill three rows, the last with one cell.
        gLay = GridLayoutManager(context, 2)

        recyclerView!!.layoutManager = gLay
        // Each result builds a new adapter, which replaces any earlier one.
        mReAdapter = myAdapter(list, context)

        recyclerView?.adapter = mReAdapter
        recyclerView?.visibility = View.VISIBLE
    }

    inner class myAdapter(mylist: ArrayList<String>, context: Context?) :
        RecyclerView.Adapter<myAdapter.MyHolder>() {
        /**
         * Holds the same list object passed in, not a copy.
         */
        var muList: List<String>

        init {
            muList = mylist
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.videos_template, parent, false)
            return MyHolder(root)
        }


        override fun onBindViewHolder(holder: MyHolder, position: Int) {

            // The same path string serves as a Uri for the thumbnail and the intent extra, and as
            // a File for its name.
            val uri = Uri.parse(muList[position])
            val file = File(muList[position])


            // Cached thumbnail for this video
            val cachedThumbnail =
                File(Environment.getExternalStorageDirectory().toString() + "/WhatsAppStatus/Videos/.Thum/" + file.name + ".jpg")

            // The cache is keyed by file name only, so a.mp4 maps to .Thum/a.mp4.jpg, and
            // same-named videos share one thumbnail.
            if (!cachedThumbnail.exists()) {
                // If no frame can be read, this is null and the compress call below throws inside
                // the try. The catch removes the file it opened, so the next bind tries again.
                val thumbnail =
                    ThumbnailUtils.createVideoThumbnail(uri.toString(), MediaStore.Images.Thumbnails.MINI_KIND)
                val path = Environment.getExternalStorageDirectory().toString()
                val dir = File("$path/WhatsAppStatus/Videos/.Thum")
                // The mkdirs result is not checked; if the folder is missing, FileOutputStream
                // throws inside the try below.
                dir.mkdirs()
                val fname = file.name + ".jpg"
                val thumbnailFile = File(dir, fname)
                if (!thumbnailFile.exists()) {
                    try {
                        FileOutputStream(thumbnailFile).use { fOut ->
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
                            fOut.flush()
                            fOut.close()
                        }
                        Log.i("test", "" + thumbnailFile)
                    } catch (e: Exception) {
                        thumbnailFile.delete()
                        e.printStackTrace()
                    }
                }
            }

            // Without a context, nothing is loaded and no click listener is set for this item.
            if (mContext != null) {
                Picasso.get().load(cachedThumbnail).into(holder.VidV)

                holder.VidV.setOnClickListener {
                    // dataKey carries the video path as a string to showVideoItems.
                    val intent = Intent(context, showVideoItems::class.java)
                    intent.putExtra("dataKey", uri.toString())
                    intent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    // The shared-element animation pairs the thumbnail with the view named
                    // videoTrans1 on the next screen.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as MainActivity,
                        holder.VidV,
                        "videoTrans1"
                    )
                    startActivity(intent, options.toBundle())
                }
            }


        }

        override fun getItemCount(): Int {
            return muList.size
        }

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var VidV: ImageView = itemView.findViewById(R.id.videoView)
            var ImgBtn: ImageButton = itemView.findViewById(R.id.imgVBtnDown)


        }
    }


    /**
     * Releases the native banner from the latest onViewCreated when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        fbNativeBannerUtils?.onDestroy()
        super.onDestroy()
    }
}
