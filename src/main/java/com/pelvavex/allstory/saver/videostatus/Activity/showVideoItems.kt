/*
 * Plays the file at once with on-screen controls, and keeps its path for VideoDetailActivity.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.pelvavex.allstory.saver.videostatus.R

/**
 * Plays the video at "dataKey".
 */
open class showVideoItems : FragmentActivity() {
    lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // The extra must be present, or onCreate throws.
        path = intent.getStringExtra("dataKey")!!
        val videoView = findViewById<VideoView>(R.id.statusVv)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(path)
        // VideoView holds the start until the file is prepared, so calling it right after
        // setVideoPath is enough.
        videoView.start()
    }
}
