/*
 * A plain holder. createFromFilePath is the same constructor under a static name that Java can
 * call, and it does not check the path.
 */
package com.pelvavex.allstory.saver.videostatus.AudioPlayer.model

/**
 * One entry of a playlist: the title shown and the file played.
 */
class JcAudio(val title: String, val path: String) {
    companion object {
        @JvmStatic
        fun createFromFilePath(title: String, filePath: String) = JcAudio(title, filePath)
    }
}
