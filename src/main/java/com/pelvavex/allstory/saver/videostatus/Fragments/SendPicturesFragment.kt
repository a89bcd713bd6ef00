/*
 * Shows the images found in the sent-images folder as a two-column grid and opens a tapped image
 * in PicDetail. onCreateView must run first, since it stores the context, grid and empty-state
 * text that later steps rely on. onViewCreated shows the host's progress bar, loads a native
 * banner ad and starts a DataLoadingRequest with this fragment as its listener. The path list
 * comes back through result(list), which hides the progress bar and shows either the grid or the
 * empty-state text. Each cell passes its position and the whole path list to the detail screen.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAdLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Activity.PicDetail
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest
import com.pelvavex.allstory.saver.videostatus.Utils.FbNativeBanner_Utils
import java.io.File
import java.util.ArrayList

class SendPicturesFragment : Fragment(), ResultListener {
    var isViewShown: Boolean = false
    var isGoodVisible: Boolean = false
    /**
     * Holds the inflated view's context, which onViewCreated casts to MainActivity, so the host
     * must be that activity.
     */
    var mContext: Context? = null
    var recyclerView: RecyclerView? = null
    var mReAdapter: RecyclerView.Adapter<*>? = null
    var gLay: GridLayoutManager? = null
    var tv: TextView? = null
    private var fbNativeBannerUtils: FbNativeBanner_Utils? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_send_pictures, container, false)
        mContext = view.context
        recyclerView = view.findViewById(R.id.sentPicturesRecyclerView)
        tv = view.findViewById(R.id.statTxt2)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mContext as MainActivity).showProgressBar()
        // A view made anew releases the ad of the one before.
        fbNativeBannerUtils?.onDestroy()
        fbNativeBannerUtils = FbNativeBanner_Utils()
        fbNativeBannerUtils!!.loadAd(
                requireActivity(),
                view.findViewById<NativeAdLayout>(com.pelvavex.allstory.R.id.native_banner_ad_container)
        )
        // Hands over the folder path, this fragment as listener and the SENT_IMAGES type, and the
        // path list then arrives through result(list).
        DataLoadingRequest(
                Constants.sentImagesFolderPath,
                this,
                Constants.SENT_IMAGES
        ).execute()
    }

    /**
     * The progress bar is hidden in both branches; three paths make the text invisible and give a
     * grid of three cells, while an empty list shows the text and removes the grid from layout.
     */
    override fun result(list: ArrayList<String>) {
        (activity as MainActivity).hideProgressBar()
        if (list.size > 0) {
            tv!!.visibility = View.INVISIBLE
            setupRv(list)
        } else {
            tv!!.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter on each call; with two columns, five images fill three rows, the last
     * half empty.
     */
    fun setupRv(list: ArrayList<String>) {
        mReAdapter = myAdapter(list, context)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setItemViewCacheSize(30)
        recyclerView!!.setDrawingCacheEnabled(true)
        recyclerView!!.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        gLay = GridLayoutManager(context, 2)
        recyclerView!!.setLayoutManager(gLay)
        recyclerView!!.setAdapter(mReAdapter)
        recyclerView!!.setVisibility(View.VISIBLE)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The null check covers a fragment whose view was never created, so no ad helper exists.
     */
    override fun onDestroy() {
        if (fbNativeBannerUtils != null) {
            fbNativeBannerUtils!!.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Cell positions index directly into the path list, so its order is the grid's order.
     */
    inner class myAdapter(mylist: ArrayList<String>, context: Context?) : RecyclerView.Adapter<myAdapter.MyHolder>() {
        var muList: ArrayList<String> = ArrayList()
        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var imgV = itemView.findViewById<ImageView>(R.id.AllStatus)
            var fab1: FloatingActionButton? = null
            override fun onClick(view: View) {
                val intent = Intent(context, PicDetail::class.java)
                // The position travels as a string, so the third cell sends "2", and the full list
                // goes with it.
                intent.putExtra("pos", "" + adapterPosition)
                intent.putStringArrayListExtra("list", muList)
                intent.putExtra(Constants.type, Constants.SENT_IMAGES)
                intent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                // Animates the tapped cell's image into the detail screen as a shared element
                // under the name "imageViewTrans1".
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        imgV,
                        "imageViewTrans1"
                )
                requireContext().startActivity(intent, options.toBundle())
            }

            init {
                imgV.setOnClickListener(this)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pictures_template, parent, false)
            return MyHolder(view)
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // Each entry is read as a local file path; OFFLINE skips the network, and fit waits
            // until the cell is measured before cropping the image to fill it.
            val imageFile = File(muList[position])
            Picasso.get()
                    .load(imageFile)
                    .centerCrop()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .fit()
                    .into(holder.imgV, object : Callback {
                        // Load failures are only logged, so the cell stays without a new image.
                        override fun onError(e: Exception) {
                            Log.d("test", "onError: " + e.cause)
                        }

                        override fun onSuccess() {}
                    })
        }

        override fun getItemCount(): Int {
            return muList.size
        }

        init {
            muList = mylist
        }
    }

    /**
     * Only the string-list callback is acted on; this file-list variant does nothing here.
     */
    override fun result(fileList: ArrayList<File>?, status: String?) {

    }
}
