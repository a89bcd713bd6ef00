/*
 * The saved pictures tab: a StatusGridFragment over the folder that PicDetail.saveStatus copies
 * pictures into.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.SavedStatus

import com.pelvavex.allstory.saver.videostatus.Fragments.StatusGridFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants

class SavedPictureFragment : StatusGridFragment(Constants.savedImagesFolderPath, Constants.SAVED_IMAGES)
