/*
 * Lists the image files from the images path in a two-column grid. onViewCreated shows
 * GalleryActivity's progress bar and starts DataLoadingRequest with this fragment as its listener.
 * The string-list callback hides the bar, then either builds the grid with ImagesAdapter or shows
 * the empty-state text and hides the grid.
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
import com.pelvavex.allstory.saver.videostatus.Adapter.ImagesAdapter
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest

import java.io.File

/**
 * Only the string-list callback of ResultListener reacts to results here.
 */
class Gallery_ImagesFragment : Fragment(), ResultListener {

    companion object {
        @JvmStatic
        fun newInstance() =
            Gallery_ImagesFragment().apply {
                // Nothing is stored in or read from this empty arguments bundle.
                arguments = Bundle().apply {

                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery__images, container, false)
    }

    /**
     * The bar shown here is hidden in result. The GalleryActivity cast fails under any other host.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as GalleryActivity).showProgressBar()
        // Requests the images category from Constants.whatsappImagesPath, with this fragment
        // receiving the list.
        DataLoadingRequest(Constants.whatsappImagesPath, this, Constants.WHATSAPP_IMAGES).execute()
    }

    /**
     * Arrives only while the view exists: DataLoadingRequest drops a late result. An empty list
     * hides the grid and shows the empty-state text.
     */
    override fun result(list: ArrayList<String?>) {
        (activity as GalleryActivity).hideProgressBar()
        if (list.size >0){
            // INVISIBLE still reserves the text's space above the visible grid.
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noImageDataTv).visibility = View.INVISIBLE
            setupRv(list)
        }else{
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noImageDataTv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).visibility = View.GONE
        }
    }

    /**
     * This fragment does nothing with file-list results.
     */
    override fun result(fileList: ArrayList<File?>?, status: String?) {

    }

    /**
     * Every step fetches imagesRv through requireView, which throws if the view is already gone.
     */
    fun setupRv(list: ArrayList<String?>) {
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).setHasFixedSize(true)
        // Keeps only 30 off-screen image items, half the number the docs and videos grids keep.
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).setItemViewCacheSize(30)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).isDrawingCacheEnabled = true
        // Uses high cache quality, where the other two grids use AUTO.
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).drawingCacheQuality =
            View.DRAWING_CACHE_QUALITY_HIGH
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).layoutManager = layoutManager
        // Passes the nullable list unchanged, with the possibly null activity and this fragment.
        val adapter = ImagesAdapter(list,activity,this)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).adapter = adapter
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.imagesRv).visibility = View.VISIBLE
    }

}
