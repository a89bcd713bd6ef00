/*
 * Holds shared string keys and storage paths for the status and gallery screens. The keys are
 * compile-time constants. The path fields are plain static strings, not final, built once when the
 * class is first loaded: each is the external storage directory followed by a fixed folder under
 * it.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.os.Environment;

public class Constants {

    public static final String MAIN = "Main";
    public static final String VIDEOS = "Videos";
    public static final String IMAGES = "Images";

    public static final String GALLERY_MAIN = "Gallery";
    /**
     * GALLERY_VIDEOS and GALLERY_IMAGES hold the same strings as VIDEOS and IMAGES, so comparing
     * by value cannot tell a gallery section from a main one.
     */
    public static final String GALLERY_VIDEOS = "Videos";
    public static final String GALLERY_IMAGES = "Images";
    public static final String GALLERY_DOCS = "Documents";
    public static final String GALLERY_AUDIOS = "Audios";

    public static final String type = "type";

    public static final String MAIN_STATUS = "status";
    public static final String WHATSAPP_IMAGES = "Whatsapp Images";
    public static final String WHATSAPP_VIDEOS = "Whatsapp Videos";
    public static final String WHATSAPP_AUDIOS = "Whatsapp Audios";
    public static final String WHATSAPP_DOCUMENTS = "Whatsapp Documents";
    public static final String SENT_VIDEOS = "Sent Videos";
    public static final String SENT_IMAGES = "Sent Images";
    public static final String SENT_AUDIOS = "Sent Audios";
    public static final String SAVED_VIDEOS = "Saved Videos";
    public static final String SAVED_IMAGES = "Saved Images";


    /**
     * For example, if the storage directory is /storage/emulated/0, this becomes
     * /storage/emulated/0/WhatsApp/Media/WhatsApp Images/Sent. Only the two saved-folder paths end
     * in a slash, so callers appending a file name to any other path must add one.
     */
    public static String sentImagesFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent";
    public static String sentVideosFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/Sent";
    public static String sentAudioFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes";
    public static String savedImagesFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsAppStatus/Images/";
    public static String savedVideosFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsAppStatus/Videos/";


    public static String statusPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    public static String whatsappImagesPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images";
    public static String whatsappVideosPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video";
    public static String whatsappAudiosPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio";
    public static String whatsappDocsPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents";

}
