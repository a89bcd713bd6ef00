/*
 * Holds a time value and a file path, set in the constructor and read through getters; the
 * package-private fields have no setters.
 */
package com.pelvavex.allstory.saver.videostatus.Model;

public class RecentStatusModel {

    Long time;

    String filePath;

    public RecentStatusModel(Long time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public Long getTime() {
        return time;
    }

    public String getFilePath() {
        return filePath;
    }
}
