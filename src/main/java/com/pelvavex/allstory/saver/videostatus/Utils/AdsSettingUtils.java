/*
 * The ad switch: showAd returns true on every call.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

public class AdsSettingUtils {

    public static boolean showAd() {
        return true;
    }

}
