/*
 * Supplies only the first fragment and FragmentHostActivity does the rest; after a turn the shown
 * screen is restored without calling this again.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import androidx.fragment.app.Fragment
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_MainFragment

/**
 * The messenger's own media, by category: opens on the four tiles of Gallery_MainFragment.
 */
class GalleryActivity : FragmentHostActivity() {

    override fun firstFragment(): Fragment = Gallery_MainFragment.newInstance()
}
