/*
 * Lists the video files from the videos path in a two-column grid. onViewCreated shows the
 * GalleryActivity progress bar and passes this fragment to DataLoadingRequest as the listener.
 * result(list) hides the bar, then builds the grid through setupRv or shows the empty-state text.
 * The host must be GalleryActivity, or each cast throws.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.Gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.Adapter.VideosAdapter
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest

import java.io.File

/**
 * Reacts only to the string-list callback of ResultListener.
 */
class Gallery_VideosFragment : Fragment(), ResultListener {

    companion object {
        @JvmStatic
        fun newInstance() =
            Gallery_VideosFragment().apply {
                // Empty arguments: the fragment needs no parameters.
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery__videos, container, false)
    }

    /**
     * The bar shown here stays up until result hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as GalleryActivity).showProgressBar()
        // Asks for the videos category from Constants.whatsappVideosPath. The list arrives in
        // result(list).
        DataLoadingRequest(Constants.whatsappVideosPath, this, Constants.WHATSAPP_VIDEOS).execute()
    }
    /**
     * Arrives only while the view exists: DataLoadingRequest drops a late result. A non-empty list
     * builds the grid, and an empty one shows the empty-state text.
     */
    override fun result(list: ArrayList<String?>) {

        (activity as GalleryActivity).hideProgressBar()
        if (list.size >0){
            // INVISIBLE hides the text but keeps its space, unlike the GONE used for the grid
            // below.
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noVideoDataTv).visibility = View.INVISIBLE
            setupRv(list)
        }else{
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noVideoDataTv).visibility = View.VISIBLE
            // GONE removes the grid from the layout, so only the empty-state text takes space.
            requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).visibility = View.GONE
        }


    }

    /**
     * File-list results are not used by this fragment.
     */
    override fun result(fileList: ArrayList<File?>?, status: String?) {

    }

    /**
     * Every line looks videosRv up again through requireView, so this must not run after the view
     * is destroyed.
     */
    fun setupRv(list: ArrayList<String?>) {
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).setHasFixedSize(true)
        // Keeps up to 60 off-screen items, the same as the docs grid.
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).setItemViewCacheSize(60)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).isDrawingCacheEnabled = true
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).drawingCacheQuality =
            View.DRAWING_CACHE_QUALITY_AUTO
        // Two columns, each item filling one span.
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).layoutManager = layoutManager
        // Gets the fragment's context, which may be null, rather than the activity the other grids
        // pass. The list goes in unchanged.
        val adapter = VideosAdapter(list,context,this)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).adapter = adapter
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.videosRv).visibility = View.VISIBLE
    }



}
