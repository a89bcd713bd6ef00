/*
 * doInBackground gathers matching files with listFiles, sorts them by change time and turns them
 * into absolute paths, and onPostExecute checks isShown before it delivers them. listFiles and
 * isShown are package-level helpers that RecentStatusLoadingRequest also uses. A change to their
 * filtering, or to when a listener counts as shown, affects both loaders.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.pelvavex.allstory.saver.videostatus.Listener.ResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists, off the main thread, the files in a folder of the kind that the status word names
 * (Constants' "...Images", "...Videos" and "...Audios"; documents take every file), newest first,
 * and hands their paths to listener.result(list) on the main thread, while the listening
 * fragment's view exists (a screen left before its list came drops it). Folders and hidden files
 * such as .nomedia are left out; a missing folder gives an empty list.
 */
public class DataLoadingRequest extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * All lower case, since isOfKind lower-cases the extension before comparing.
     */
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    private static final List<String> AUDIOS = Arrays.asList("opus", "ogg", "m4a", "mp3", "aac", "amr", "wav");

    private final String path;
    private final ResultListener listener;
    private final String status;

    public DataLoadingRequest(String path, ResultListener listener, String status) {
        this.path = path;
        this.listener = listener;
        this.status = status;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        ArrayList<File> files = listFiles(new File(path), status);
        // This needs an exact match on SENT_AUDIOS and goes one level down only, so files two
        // folders down are never listed.
        if (Constants.SENT_AUDIOS.equals(status)) {
            // Voice notes lie in dated sub-folders, so the files one folder down count too.
            File[] folders = new File(path).listFiles(File::isDirectory);
            if (folders != null) {
                for (File folder : folders) {
                    if (!folder.isHidden()) {
                        files.addAll(listFiles(folder, status));
                    }
                }
            }
        }
        // The arguments are swapped to put the newest first, and Long.compare cannot overflow the
        // way a subtraction cast to int could. Example: files changed 1000 and 2000 ms ago put the
        // 1000 ms one first.
        Collections.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    @Override
    protected void onPostExecute(ArrayList<String> paths) {
        if (isShown(listener)) {
            listener.result(paths);
        }
    }

    static boolean isShown(ResultListener listener) {
        // Listeners that are not fragments always get the result.
        return !(listener instanceof Fragment) || ((Fragment) listener).getView() != null;
    }

    static ArrayList<File> listFiles(File folder, String status) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = folder.listFiles();
        // null for a missing folder or a plain file at that path, so both give an empty list.
        if (files == null) {
            return found;
        }
        for (File file : files) {
            if (file.isFile() && !file.isHidden() && isOfKind(file.getName(), status)) {
                found.add(file);
            }
        }
        return found;
    }

    private static boolean isOfKind(String name, String status) {
        // Takes the text after the last dot, lower-cased: photo.JPG gives jpg and a.tar.gz gives
        // gz. A name with no dot is taken whole, so README gives readme, which no list holds.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (status.endsWith(Constants.IMAGES)) {
            return PICTURES.contains(extension);
        } else if (status.endsWith(Constants.VIDEOS)) {
            return VIDEOS.contains(extension);
        } else if (status.endsWith(Constants.GALLERY_AUDIOS)) {
            return AUDIOS.contains(extension);
        }
        return true;
    }
}
