/*
 * Callback with two result overloads: files with a path, or plain strings.
 */
package com.pelvavex.allstory.saver.videostatus.Listener;

import java.io.File;
import java.util.ArrayList;

public interface ResultListener {

    void result(ArrayList<File> arrayList, String path);

    void result(ArrayList<String> arrayList);
}
