/*
 * Each time its view is made, the fragment starts a DataLoadingRequest for the folder and status
 * word it was built with. result then builds the grid from the paths, newest first, once they
 * arrive.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.allstory.saver.videostatus.Adapter.ImagesAdapter
import com.pelvavex.allstory.saver.videostatus.Adapter.VideosAdapter
import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.DataLoadingRequest
import java.io.File

/**
 * A two-column grid of the pictures or videos (as the status word says) in one folder, with an
 * empty text when there are none: the tabs of AllStatusActivity and SavedGallery.
 */
abstract class StatusGridFragment(private val path: String, private val status: String) : Fragment(),
    ResultListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again after every turn or return from the back stack, so each new view reads the
        // folder afresh.
        DataLoadingRequest(path, this, status).execute()
    }

    override fun result(list: ArrayList<String>) {
        val view = view ?: return
        view.findViewById<View>(R.id.noStatusTv).visibility = if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
        val recyclerView = view.findViewById<RecyclerView>(R.id.statusRv)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // Uses the same suffix test as DataLoadingRequest.isOfKind, so the adapter matches the
        // kind of files listed; any status not ending in IMAGES gets the video adapter.
        recyclerView.adapter = if (status.endsWith(Constants.IMAGES)) {
            ImagesAdapter(list, activity, this)
        } else {
            VideosAdapter(list, activity, this)
        }
    }

    /**
     * Grids load through DataLoadingRequest, which calls only the path-list form, so this form has
     * nothing to do.
     */
    override fun result(arrayList: ArrayList<File>, path: String) {
    }
}
