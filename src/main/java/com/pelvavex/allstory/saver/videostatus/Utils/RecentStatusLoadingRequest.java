/*
 * Reuses DataLoadingRequest's listFiles and isShown, and passes MAIN_STATUS as the status argument
 * of the two-argument result.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.os.AsyncTask;

import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists, off the main thread, the status pictures and videos in a folder (no folders, no hidden
 * files) and hands them to listener.result(fileList, status) on the main thread, while the
 * listening fragment's view exists. A missing or empty folder gives an empty list.
 */
public class RecentStatusLoadingRequest extends AsyncTask<Void, Void, ArrayList<File>> {

    private final String path;
    private final ResultListener listener;

    public RecentStatusLoadingRequest(String path, ResultListener listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected ArrayList<File> doInBackground(Void... voids) {
        // The folder is read twice, once for each kind.
        ArrayList<File> files = DataLoadingRequest.listFiles(new File(path), Constants.IMAGES);
        // Pictures come first, then videos, each in the order the folder lists them; unlike
        // DataLoadingRequest, nothing is sorted by age.
        files.addAll(DataLoadingRequest.listFiles(new File(path), Constants.VIDEOS));
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<File> files) {
        if (DataLoadingRequest.isShown(listener)) {
            listener.result(files, Constants.MAIN_STATUS);
        }
    }
}
