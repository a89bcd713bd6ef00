/*
 * Gallery menu: four image buttons each open one category fragment (images, videos, audios,
 * documents) through GalleryActivity.openFragment, passing that category's tag constant. A native
 * ad is loaded into a frame in the layout when the view is created. The ad loader is held as a
 * field for the fragment's whole life and is destroyed in onDestroy.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.Gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.NativeUtils

class Gallery_MainFragment : Fragment() {
    /**
     * Created with the fragment and released in onDestroy, not onDestroyView, so one loader
     * outlives any view recreation.
     */
    var nativeAdLoad = NativeUtils()
    companion object {
        @JvmStatic
        fun newInstance() =
            Gallery_MainFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery__main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A category left by Back before its list came drops that list, and with it the hide.
        (activity as GalleryActivity).hideProgressBar()
        // Fills the galleryNativeAd frame using the native_ad_mainmenu layout. The view exists at
        // this point, so requireView does not throw.
        nativeAdLoad.loadNative(activity,R.layout.native_ad_mainmenu,
            requireView().findViewById<FrameLayout>(com.pelvavex.allstory.R.id.galleryNativeAd))
        // The ?. skips the listener if the id is missing from the inflated layout. Each tap builds
        // a fresh fragment, so its list is loaded again.
        requireView().findViewById<ImageView>(com.pelvavex.allstory.R.id.whatsappImagesIv)?.setOnClickListener(View.OnClickListener {
            (activity as GalleryActivity).openFragment(Gallery_ImagesFragment.newInstance(),Constants.GALLERY_IMAGES)
        })

        requireView().findViewById<ImageView>(com.pelvavex.allstory.R.id.whatsappVideosIv)?.setOnClickListener(View.OnClickListener {
            (activity as GalleryActivity).openFragment(Gallery_VideosFragment.newInstance(),Constants.GALLERY_VIDEOS)
        })


        // Same pattern for audios, with the GALLERY_AUDIOS tag.
        requireView().findViewById<ImageView>(com.pelvavex.allstory.R.id.whatsappAudiosIv)?.setOnClickListener(View.OnClickListener {
            (activity as GalleryActivity).openFragment(Gallery_AudiosFragment.newInstance(),Constants.GALLERY_AUDIOS)
        })

        requireView().findViewById<ImageView>(com.pelvavex.allstory.R.id.whatsappDocsIv)?.setOnClickListener(View.OnClickListener {
            (activity as GalleryActivity).openFragment(Gallery_DocsFragment.newInstance(),Constants.GALLERY_DOCS)
        })

    }

    /**
     * The ad loader is destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        nativeAdLoad.destroy()
        super.onDestroy()
    }
}
