/*
 * Lists the document files found under the documents path in a two-column grid, and opens a tapped
 * one in another app. onViewCreated shows the host's progress bar and starts DataLoadingRequest
 * with this fragment as its ResultListener. The string-list callback hides the bar and either
 * builds the grid through setupRv or shows the empty-state text. openDocument turns a file path
 * into a FileProvider content uri with a MIME type taken from the file extension, then starts a
 * viewer. Every step casts the host to GalleryActivity, so this fragment only works inside that
 * activity.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.Gallery

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.Adapter.DocumentAdapter
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest

import java.io.File
import java.util.Locale

/**
 * Of the two ResultListener callbacks, only the string-list one does any work here.
 */
class Gallery_DocsFragment : Fragment(), ResultListener {

    companion object {
        @JvmStatic
        fun newInstance() =
            Gallery_DocsFragment().apply {
                // The arguments bundle is empty, and nothing reads it back later.
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery__docs, container, false)
    }

    /**
     * The progress bar shown here stays up until result hides it. The cast throws
     * ClassCastException under any other host.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as GalleryActivity).showProgressBar()
        // Loads the documents category from Constants.whatsappDocsPath. Its list comes back
        // through result(list).
        DataLoadingRequest(Constants.whatsappDocsPath, this, Constants.WHATSAPP_DOCUMENTS).execute()
    }
    /**
     * Arrives only while the view exists: DataLoadingRequest drops a late result. An empty list
     * shows the empty-state text and hides the grid.
     */
    override fun result(list: ArrayList<String?>) {
        (activity as GalleryActivity).hideProgressBar()
        if (list.size >0){
            // INVISIBLE keeps the text's layout space, while the grid in the empty branch uses
            // GONE and gives up its space.
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noDocsDataTv).visibility = View.INVISIBLE
            setupRv(list)
        }else{
            requireView().findViewById<TextView>(com.pelvavex.allstory.R.id.noDocsDataTv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).visibility = View.GONE
        }
    }

    /**
     * File-list results are ignored by this fragment.
     */
    override fun result(fileList: ArrayList<File?>?, status: String?) {

    }

    /**
     * Each line looks up docsRv again through requireView, so this must run while the view exists,
     * or it throws IllegalStateException.
     */
    fun setupRv(list: ArrayList<String?>) {
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).setHasFixedSize(true)
        // Keeps up to 60 off-screen item views before they go back to the recycled pool.
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).setItemViewCacheSize(60)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).isDrawingCacheEnabled = true
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).drawingCacheQuality =
            View.DRAWING_CACHE_QUALITY_AUTO
        // Two columns, with each item taking one span.
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).layoutManager = layoutManager
        // The cast only changes the static element type, so the same list object reaches the
        // adapter with any null entries in it. The adapter also gets the activity and this
        // fragment.
        val adapter = DocumentAdapter(list as ArrayList<String>,requireActivity(),this)
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).adapter = adapter
        requireView().findViewById<RecyclerView>(com.pelvavex.allstory.R.id.docsRv).visibility = View.VISIBLE
    }
    // Lowercase extension of the path, ignoring any query string and anything after '%' or '/'
    private fun fileExt(url: String): String? {
        // Example: "/s/Report.PDF?x=1" loses its query to become "/s/Report.PDF". The text after
        // the last dot is "PDF", which is returned as "pdf".
        var url = url
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"))
        }
        // A path with no dot anywhere returns null, and openDocument then does nothing.
        if (url.lastIndexOf(".") == -1) {
            return null
        } else {
            var ext = url.substring(url.lastIndexOf(".") + 1)
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"))
            }
            // Example: "/s/a.b/file" has its last dot in a directory name, so "b/file" is cut to
            // "b".
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"))
            }
            return ext.lowercase(Locale.getDefault())
        }
    }

    /**
     * Takes a filesystem path, not a uri string. Paths without an extension are silently ignored.
     */
    fun openDocument(uri: String) {
        if (fileExt(uri) != null) {
            val file = File(uri)
            val mime = MimeTypeMap.getSingleton()
            val myIntent = Intent(Intent.ACTION_VIEW)
            // The !! holds because the same input gave a non-null extension just above. An unknown
            // extension yields a null type on the intent.
            val type = mime.getMimeTypeFromExtension(fileExt(uri)!!)
            // The viewer is lent read access to a content uri of the app's FileProvider: a file://
            // uri handed to another app throws.
            myIntent.setDataAndType(FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file), type)
            // Assigning flags replaces any earlier ones. The read grant lets the viewer open the
            // content uri.
            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Only a missing viewer is caught and reported with a toast. Any other exception
            // propagates.
            try {
                requireContext().startActivity(myIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No App found to open this file", Toast.LENGTH_LONG).show()
            }
        }
    }



}
