/*
 * The videos tab for all statuses: a StatusGridFragment over the status folder that shows only
 * videos.
 */
package com.pelvavex.allstory.saver.videostatus.Fragments.AllStatus

import com.pelvavex.allstory.saver.videostatus.Fragments.StatusGridFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants

class VideosFragment : StatusGridFragment(Constants.statusPath, Constants.VIDEOS)
