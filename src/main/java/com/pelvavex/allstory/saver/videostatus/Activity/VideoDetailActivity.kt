/*
 * Adds a Save button to the video player, using PicDetail.saveStatus with the saved-videos folder.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import android.view.View
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants

/**
 * Plays a status video, with a Save button that copies it into the saved-videos folder.
 */
class VideoDetailActivity : showVideoItems() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saveBtn = findViewById<View>(R.id.saveBtn)
        saveBtn.visibility = View.VISIBLE
        // showVideoItems.onCreate has already set path before this listener can run.
        saveBtn.setOnClickListener { PicDetail.saveStatus(this, path, Constants.savedVideosFolderPath) }
    }
}
