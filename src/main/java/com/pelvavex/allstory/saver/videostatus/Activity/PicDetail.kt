/*
 * Adds a Save button to the picture viewer. saveStatus is shared with VideoDetailActivity, which
 * passes the saved-videos folder instead.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.ToastUtils
import java.io.File
import java.io.IOException

/**
 * Shows a status picture, with a Save button that copies it into the saved-images folder.
 */
class PicDetail : ShowPictureItems() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saveBtn = findViewById<View>(R.id.saveBtn)
        saveBtn.visibility = View.VISIBLE
        // ShowPictureItems.onCreate sets path above, so it is ready before any click.
        saveBtn.setOnClickListener { saveStatus(this, path, Constants.savedImagesFolderPath) }
    }

    companion object {
        /**
         * Copies the file into the folder, made when missing, under its own name.
         */
        fun saveStatus(activity: Activity, path: String, folder: String) {
            val source = File(path)
            try {
                // Overwrite is on, so saving the same status twice replaces the earlier copy
                // instead of failing. A missing source makes copyTo throw an IOException, which
                // ends in the failure toast.
                source.copyTo(File(folder, source.name), true)
                ToastUtils.showToast(activity, activity.getString(R.string.saved))
            } catch (e: IOException) {
                ToastUtils.showToast(activity, activity.getString(R.string.save_failed))
            }
        }
    }
}
