/*
 * The same ViewPager set-up as AllStatusActivity, with SavedGalleryAdapter instead; the saved tabs
 * list the folders that PicDetail.saveStatus copies into.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.pelvavex.allstory.saver.videostatus.Adapter.SavedGalleryAdapter
import com.pelvavex.allstory.saver.videostatus.R

/**
 * The saved statuses, in a PICTURES and a VIDEOS tab.
 */
class SavedGallery : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tabs)
        findViewById<ViewPager>(R.id.viewPager).adapter = SavedGalleryAdapter(supportFragmentManager)
    }
}
