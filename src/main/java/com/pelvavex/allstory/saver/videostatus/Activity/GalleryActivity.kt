package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import android.os.StrictMode
import androidx.fragment.app.Fragment
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_MainFragment

/**
 * The messenger's own media, by category: opens on the four tiles of Gallery_MainFragment.
 */
class GalleryActivity : FragmentHostActivity() {

    override fun firstFragment(): Fragment = Gallery_MainFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gallery_DocsFragment hands viewers file:// uris, which the default policy of an app
        // targeting API 24 or later turns into a crash.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }
}
