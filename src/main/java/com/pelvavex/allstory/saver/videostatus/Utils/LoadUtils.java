/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

public class LoadUtils {
}
