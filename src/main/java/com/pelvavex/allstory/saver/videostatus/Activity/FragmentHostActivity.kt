/*
 * Subclasses name only the first fragment. onCreate adds it on a fresh start, and later screens go
 * in through openFragment, which keeps the way back. Whoever loads data shows or hides the shared
 * progress bar.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pelvavex.allstory.saver.videostatus.R

/**
 * A screen that shows one fragment at a time in its container, above a progress bar: MainActivity
 * and GalleryActivity.
 */
abstract class FragmentHostActivity : FragmentActivity() {

    abstract fun firstFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a turn the fragment manager brings back the shown fragment and its back stack
        // itself, so adding firstFragment again would put a second fragment in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, firstFragment()).commit()
        }
    }

    /**
     * Replaces the shown fragment, on the back stack under the title, so Back returns to the one
     * before.
     */
    fun openFragment(fragment: Fragment, title: String) {
        // commit runs on a later pass of the main thread, so the new fragment is not in place when
        // this method returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(title)
            .commit()
    }

    fun showProgressBar() {
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
    }
}
