/*
 * Checks the two tabbed status screens, the save button of the detail screens and the plain
 * viewers. AllStatusActivity reads Constants.statusPath and SavedGallery reads the saved folders,
 * each through two StatusGridFragment pages, pictures then videos; a tap on row 0 is followed to
 * the intent it starts. PicDetail and VideoDetailActivity copy the shown file into the saved
 * folders, while ShowPictureItems only shows the picture it is sent. Native graphics mode lets the
 * picture viewer decode real bitmaps, so the colour of a shown pixel can be checked.
 */
package com.pelvavex.allstory.saver.videostatus

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.allstory.saver.videostatus.Activity.AllStatusActivity
import com.pelvavex.allstory.saver.videostatus.Activity.PicDetail
import com.pelvavex.allstory.saver.videostatus.Activity.SavedGallery
import com.pelvavex.allstory.saver.videostatus.Activity.ShowPictureItems
import com.pelvavex.allstory.saver.videostatus.Activity.VideoDetailActivity
import com.pelvavex.allstory.saver.videostatus.Activity.showVideoItems
import com.pelvavex.allstory.saver.videostatus.Fragments.StatusGridFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatusScreensTest : AppTest() {

    /** The picture and video grids of a tabbed screen, in tab order. */
    private fun tabs(activity: FragmentActivity) = listOf(0, 1).map { tab ->
        activity.supportFragmentManager.fragments.filterIsInstance<StatusGridFragment>()[tab].requireView()
    }

    /**
     * Writes a real 8x8 PNG of one colour under the given name, so a viewer's drawn pixel shows
     * which file it loaded.
     */
    private fun picture(name: String, color: Int): File {
        val file = file(Constants.statusPath, name)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun allStatusTabsSplitPicturesFromVideosAndOpenTheirViewers() {
        val picture = file(Constants.statusPath, "p.jpg")
        val video = file(Constants.statusPath, "v.mp4")
        file(Constants.statusPath, ".nomedia")
        val activity = start(AllStatusActivity::class.java)
        // Destructured in tab order: the picture grid first, then the video grid.
        val (pictures, videos) = tabs(activity).map { it.findViewById<RecyclerView>(R.id.statusRv) }
        // Each tab lists one item: the picture and the video are split, and .nomedia appears in
        // neither.
        assertEquals(1, pictures.adapter!!.itemCount)
        assertEquals(1, videos.adapter!!.itemCount)

        tapItem(pictures, 0, R.id.AllStatus)
        val details = assertStarted(activity, PicDetail::class.java)
        assertEquals(picture.absolutePath, details.picture())

        tapItem(videos, 0, R.id.videoView)
        val player = assertStarted(activity, VideoDetailActivity::class.java)
        assertEquals(video.absolutePath, player.getStringExtra("dataKey"))
    }

    @Test
    fun saveCopiesTheShownStatusIntoItsNewSavedFolder() {
        val first = file(Constants.statusPath, "first.jpg")
        val shown = file(Constants.statusPath, "shown.jpg")
        val video = file(Constants.statusPath, "clip.mp4")
        // The saved folder does not exist yet, so the first save must create it.
        assertFalse(File(Constants.savedImagesFolderPath).exists())
        val list = arrayListOf(first.absolutePath, shown.absolutePath)
        // pos is sent as the string "1", selecting shown.jpg, the second path in list.
        val details = start(PicDetail::class.java, Intent().putExtra("pos", "1").putStringArrayListExtra("list", list))
        tap(details, R.id.saveBtn)
        assertArrayEquals(shown.readBytes(), File(Constants.savedImagesFolderPath, "shown.jpg").readBytes())
        // Only the shown item is copied, not the rest of the list.
        assertFalse(File(Constants.savedImagesFolderPath, "first.jpg").exists())
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        val player = start(VideoDetailActivity::class.java, Intent().putExtra("dataKey", video.absolutePath))
        tap(player, R.id.saveBtn)
        assertArrayEquals(video.readBytes(), File(Constants.savedVideosFolderPath, "clip.mp4").readBytes())

        // With the source deleted the copy fails, and the toast must say so instead of Saved.
        video.delete()
        tap(player, R.id.saveBtn)
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedStatusTabsOpenTheSavedFiles() {
        val picture = file(Constants.savedImagesFolderPath, "saved.jpg")
        val video = file(Constants.savedVideosFolderPath, "saved.mp4")
        val activity = start(SavedGallery::class.java)
        val (pictures, videos) = tabs(activity).map { it.findViewById<RecyclerView>(R.id.statusRv) }

        tapItem(pictures, 0, R.id.AllStatus)
        // Saved files open in the plain viewers, not in PicDetail or VideoDetailActivity as on the
        // status screen.
        val viewer = assertStarted(activity, ShowPictureItems::class.java)
        assertEquals(picture.absolutePath, viewer.picture())

        tapItem(videos, 0, R.id.videoView)
        val player = assertStarted(activity, showVideoItems::class.java)
        assertEquals(video.absolutePath, player.getStringExtra("dataKey"))
    }

    @Test
    fun emptySavedFoldersShowTheEmptyText() {
        val activity = start(SavedGallery::class.java)
        for (tab in tabs(activity)) {
            // Both tabs show the empty text when their saved folders hold nothing.
            assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.noStatusTv).visibility)
        }
    }

    @Test
    fun viewersShowTheItemTheyWereSent() {
        val list = arrayListOf(picture("red.png", Color.RED).absolutePath, picture("blue.png", Color.BLUE).absolutePath)
        val viewer = start(ShowPictureItems::class.java, Intent().putExtra("pos", "1").putStringArrayListExtra("list", list))
        // This viewer hides its save button entirely.
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.saveBtn).visibility)
        val image = viewer.findViewById<ImageView>(R.id.pictureIv)
        // The picture arrives asynchronously, so the test waits up to 150 rounds of 20 ms real
        // time, advancing the looper 300 ms each round, until a BitmapDrawable is set.
        repeat(150) {
            if (image.drawable !is BitmapDrawable) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            }
        }
        // Blue at pixel (0, 0) shows that pos "1" picked the second file.
        assertEquals(Color.BLUE, (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0))

        val video = file(Constants.statusPath, "clip.mp4").absolutePath
        val player = start(showVideoItems::class.java, Intent().putExtra("dataKey", video))
        // Robolectric's VideoView shadow records the path it was given, which must be the dataKey
        // extra.
        assertEquals(video, shadowOf(player.findViewById<VideoView>(R.id.statusVv)).videoPath)
    }
}
