/*
 * Checks the gallery screen under Robolectric. Each test lays files under the WhatsApp folders
 * named in Constants, starts GalleryActivity, taps one of its tiles and reads the grid or list
 * that the tile put into R.id.container. A tap on a row is then followed to the intent it starts,
 * whose extras carry the chosen file's path. Documents leave the app through an ACTION_VIEW intent
 * typed from the file extension, and Gallery_DocsFragment.openDocument is also called directly to
 * cover odd names and a missing handler.
 */
package com.pelvavex.allstory.saver.videostatus

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.Activity.ShowPictureItems
import com.pelvavex.allstory.saver.videostatus.Activity.showVideoItems
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_DocsFragment
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_MainFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GalleryTest : AppTest() {

    /**
     * Returns the activity, not the fragment, so tests can look up views or the fragment in
     * R.id.container themselves.
     */
    private fun openTile(tile: Int): GalleryActivity {
        val gallery = start(GalleryActivity::class.java)
        tap(gallery, tile)
        return gallery
    }

    @Test
    fun galleryImagesFillTheGridAndOpenTheTappedOne() {
        val picture = file(Constants.whatsappImagesPath, "IMG-1.jpg")
        file("${Constants.whatsappImagesPath}/Sent", "IMG-2.jpg")
        file(Constants.whatsappImagesPath, ".nomedia")
        val gallery = openAndTurnTwice(GalleryActivity::class.java, R.id.whatsappImagesIv)
        val grid = gallery.findViewById<RecyclerView>(R.id.imagesRv)
        // One item: IMG-2.jpg in the Sent subfolder and .nomedia are both left out, so row 0 is
        // IMG-1.jpg.
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progressBar).visibility)

        tapItem(grid, 0, R.id.AllStatus)
        val viewer = assertStarted(gallery, ShowPictureItems::class.java)
        assertEquals(picture.absolutePath, viewer.picture())
    }

    @Test
    fun noGalleryImagesShowTheEmptyText() {
        val gallery = openTile(R.id.whatsappImagesIv)
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.noImageDataTv).visibility)
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun imagesLeftByBackBeforeTheirListCameDropIt() {
        file(Constants.whatsappImagesPath, "IMG-1.jpg")
        // Loaders wait until release() is called, so back is pressed while the image list is still
        // being read.
        val release = holdLoaders()
        val gallery = openTile(R.id.whatsappImagesIv)
        gallery.onBackPressed()
        release()
        // The list arriving late must neither bring back the images page nor leave the progress
        // bar showing.
        assertTrue(gallery.supportFragmentManager.findFragmentById(R.id.container) is Gallery_MainFragment)
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun galleryVideosPlayTheTappedOne() {
        val video = file(Constants.whatsappVideosPath, "VID-1.mp4")
        file(Constants.whatsappVideosPath, "notes.txt")
        val gallery = openTile(R.id.whatsappVideosIv)
        val grid = gallery.findViewById<RecyclerView>(R.id.videosRv)
        // notes.txt is not a video, so only VID-1.mp4 is listed.
        assertEquals(1, grid.adapter!!.itemCount)

        tapItem(grid, 0, R.id.videoView)
        val player = assertStarted(gallery, showVideoItems::class.java)
        assertEquals(video.absolutePath, player.getStringExtra("dataKey"))
    }

    @Test
    fun galleryDocumentsAreListedByNameAndOpenInAViewer() {
        val report = file(Constants.whatsappDocsPath, "report.pdf")
        // Robolectric's MimeTypeMap starts with no mappings, so pdf is registered for the viewer
        // intent to carry a type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val gallery = openTile(R.id.whatsappDocsIv)
        val list = gallery.findViewById<RecyclerView>(R.id.docsRv)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("report.pdf", row.findViewById<TextView>(R.id.itemTv).text.toString())

        tapItem(list, 0, R.id.mainLayout)
        val viewer = started(gallery)
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // The viewer is lent the document through the app's provider, not handed its path.
        assertEquals("content", viewer.data!!.scheme)
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // FileProvider is set up here so the content URI can be opened and read back as the
        // report's text.
        Robolectric.setupContentProvider(FileProvider::class.java)
        assertEquals(report.readText(), app.contentResolver.openInputStream(viewer.data!!)!!.reader().readText())
    }

    @Test
    fun openDocumentFindsTheTypeOrSaysWhyNot() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val gallery = openTile(R.id.whatsappDocsIv)
        val docs = gallery.supportFragmentManager.findFragmentById(R.id.container) as Gallery_DocsFragment

        // The expected type shows the extension is still found with upper-case letters and a
        // ?page=2 query after it.
        docs.openDocument("${Constants.whatsappDocsPath}/REPORT.PDF?page=2")
        assertEquals("application/pdf", started(gallery).type)

        // A name with no extension gives no type, and nothing is started.
        docs.openDocument("${Constants.whatsappDocsPath}/README")
        assertNull(shadowOf(gallery).nextStartedActivity)

        // From here Robolectric throws ActivityNotFoundException when no activity takes the
        // intent, so openDocument must report it with a toast.
        shadowOf(app).checkActivities(true)
        docs.openDocument("${Constants.whatsappDocsPath}/report.pdf")
        assertEquals("No App found to open this file", ShadowToast.getTextOfLatestToast())
    }
}
