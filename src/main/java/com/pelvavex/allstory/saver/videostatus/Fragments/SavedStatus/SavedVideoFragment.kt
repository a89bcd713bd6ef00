/*
 * The saved videos tab: a StatusGridFragment over the folder that VideoDetailActivity saves videos
 * into.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.SavedStatus

import com.pelvavex.allstory.saver.videostatus.Fragments.StatusGridFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants

class SavedVideoFragment : StatusGridFragment(Constants.savedVideosFolderPath, Constants.SAVED_VIDEOS)
