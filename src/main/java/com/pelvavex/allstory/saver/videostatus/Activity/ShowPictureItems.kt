/*
 * Loads the chosen file into the picture view and keeps its path for PicDetail.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pelvavex.allstory.saver.videostatus.R
import com.squareup.picasso.Picasso
import java.io.File

/**
 * Shows the picture at "pos" (sent as a String) of "list".
 */
open class ShowPictureItems : FragmentActivity() {
    lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        // Both extras must be present, and pos must parse as an index inside list, or this line
        // throws.
        path = intent.getStringArrayListExtra("list")!![intent.getStringExtra("pos")!!.toInt()]
        // fit() waits for the view's size, then centerInside scales the whole picture to lie
        // within it.
        Picasso.get().load(File(path)).fit().centerInside().into(findViewById<ImageView>(R.id.pictureIv))
    }
}
