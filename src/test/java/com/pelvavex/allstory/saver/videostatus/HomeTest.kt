/*
 * Exercises MainActivity's home screen under Robolectric. It covers the agreement dialog shown
 * until accepted and the storage permissions it asks for, the strip of recent statuses read from
 * Constants.statusPath, and the tiles that start other activities or swap a page into
 * R.id.container. It also covers the sent-pictures and sent-videos pages. Files are seeded with a
 * given age so list order and age labels can be predicted, and taps are followed to the intent
 * they start. Two tests hold the background loaders until release() to check that a result
 * arriving after the user moved on is dropped, and the ad path runs through the InterstitialAd
 * stub.
 */
package com.pelvavex.allstory.saver.videostatus

import android.Manifest
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Environment
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.pelvavex.allstory.saver.videostatus.Activity.AllStatusActivity
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Activity.PicDetail
import com.pelvavex.allstory.saver.videostatus.Activity.SavedGallery
import com.pelvavex.allstory.saver.videostatus.Activity.VideoDetailActivity
import com.pelvavex.allstory.saver.videostatus.Activity.showVideoItems
import com.pelvavex.allstory.saver.videostatus.Adapter.MainStatusAdapter
import com.pelvavex.allstory.saver.videostatus.Fragments.MainFragment
import com.pelvavex.allstory.saver.videostatus.Fragments.SendPicturesFragment
import com.pelvavex.allstory.saver.videostatus.Fragments.SendVideosFragment
import com.pelvavex.allstory.saver.videostatus.Fragments.SendVoiceMessagesFragment
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Ages in milliseconds for the third argument of file(), which the expected labels read as the
 * file's age.
 */
private const val MINUTE = 60_000L
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR

class HomeTest : AppTest() {

    /**
     * The page currently shown in the container, checked after tile taps and back presses.
     */
    private fun fragmentOf(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun startShowsTheTilesAndTheAgreementUntilAgreed() {
        // Clearing the default preferences makes this a first start, so the agreement dialog must
        // appear.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        val main = startMain()
        for (tile in listOf(R.id.AllStatus, R.id.savedStatusIv, R.id.galleryIv, R.id.sentPictureIv, R.id.sentVideoIv, R.id.sentAudioIv)) {
            assertEquals(View.VISIBLE, main.findViewById<View>(tile).visibility)
        }
        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(agreement.isShowing)
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Accepting asks for read then write storage permission, in that order.
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(main).lastRequestedPermission.requestedPermissions
        )
        ShadowDialog.reset()
        // After ShadowDialog.reset() a second start must show no dialog, so acceptance is
        // remembered across starts.
        startMain()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun decliningTheAgreementClosesTheApp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        val main = startMain()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recentStripShowsTheTenNewestWithTheirAge() {
        // Seven files aged 8 days 1 hour plus 1 to 7 minutes; only old1 to old5 are young enough
        // to make the ten.
        for (i in 1..7) file(Constants.statusPath, "old$i.jpg", 8 * DAY + HOUR + i * MINUTE)
        file(Constants.statusPath, "seconds.jpg", 5_000)
        file(Constants.statusPath, "minutes.mp4", 30 * MINUTE)
        file(Constants.statusPath, "hours.mp4", 5 * HOUR)
        // 90,061,000 ms is 86,400,000 + 3,600,000 + 60,000 + 1,000, that is 1 day 1 hour 1 minute
        // 1 second, expected as the label 1d 1h 1m.
        file(Constants.statusPath, "period.jpg", 90_061_000)
        file(Constants.statusPath, "days.mp4", 3 * DAY)
        file(Constants.statusPath, ".nomedia")
        val main = startMain()
        val strip = main.findViewById<RecyclerView>(R.id.mainStatusRv)
        assertEquals(View.VISIBLE, strip.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
        // Newest first and cut at ten: the five named files, then the youngest five old ones;
        // .nomedia is left out.
        assertEquals(
            listOf("seconds.jpg", "minutes.mp4", "hours.mp4", "period.jpg", "days.mp4", "old1.jpg", "old2.jpg", "old3.jpg", "old4.jpg", "old5.jpg"),
            (strip.adapter as MainStatusAdapter).list.map { it.name }
        )
        // Each row is scrolled into view first, since only bound rows have a view holder to read.
        val ages = (0..5).map { position ->
            strip.scrollToPosition(position)
            settle()
            strip.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.itemTv).text.toString()
        }
        // The five-second file ages a little more before binding, so its label is matched as one
        // digit of seconds.
        assertTrue(ages[0], ages[0].matches(Regex("\\d seconds ago")))
        assertEquals(listOf("30 minutes ago", "5 hours ago", "1d 1h 1m", "3 days ago", "8d 1h 1m"), ages.drop(1))
    }

    @Test
    fun emptyStatusFolderHidesTheStrip() {
        // The folder exists but is empty, which must hide the strip rather than leave it loading.
        File(Constants.statusPath).mkdirs()
        val main = startMain()
        assertEquals(View.GONE, main.findViewById<View>(R.id.mainStatusRv).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun tappingARecentStatusOpensItsViewer() {
        val picture = file(Constants.statusPath, "a.jpg", 1000)
        val video = file(Constants.statusPath, "b.mp4", 2000)
        file(Constants.statusPath, "c.jpg", 3000)
        val lastVideo = file(Constants.statusPath, "d.mp4", 4000)
        // Ages 1000 to 10000 ms put a, b, c, d at positions 0 to 3 and e5 to e10 at positions 4 to
        // 9.
        val older = (5..10).map { file(Constants.statusPath, "e$it.jpg", it * 1000L) }
        val controller = launch(MainActivity::class.java)
        val main = controller.get()
        val strip = main.findViewById<RecyclerView>(R.id.mainStatusRv)

        tapItem(strip, 0, R.id.itemIv)
        val details = assertStarted(main, PicDetail::class.java)
        assertEquals("Images", details.getStringExtra("type"))
        assertEquals(picture.absolutePath, details.picture())

        tapItem(strip, 1, R.id.itemIv)
        assertEquals(video.absolutePath, assertStarted(main, VideoDetailActivity::class.java).getStringExtra("dataKey"))
        // Position 3, d.mp4, checks that a video further along the strip still opens
        // VideoDetailActivity with its own path.
        tapItem(strip, 3, R.id.itemIv)
        assertEquals(lastVideo.absolutePath, assertStarted(main, VideoDetailActivity::class.java).getStringExtra("dataKey"))

        // Turned with the strip at its end, only the last rows are bound again.
        strip.scrollToPosition(9)
        settle()
        val turned = turn(controller)
        // Position 6 is e7, the third of the older files, so older[2] is the expected path.
        tapItem(turned.findViewById(R.id.mainStatusRv), 6, R.id.itemIv)
        assertEquals(older[2].absolutePath, assertStarted(turned, PicDetail::class.java).picture())
    }

    @Test
    fun everyThirdTapShowsALoadedAdFirstAndOpensAtOnceWithout() {
        file(Constants.statusPath, "a.jpg")
        val main = startMain()
        val strip = main.findViewById<RecyclerView>(R.id.mainStatusRv)
        val adapter = strip.adapter as MainStatusAdapter
        var adsClosed = 0
        // The adapter's own listener opens the item; wrapping it counts closes without changing
        // what a close does.
        val opensItem = adapter.mInterstitialAd!!.adListener
        adapter.mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                adsClosed++
                opensItem.onAdClosed()
            }
        }
        // The stub's loaded ad closes as soon as it is shown, so this tap counts one close and
        // then opens PicDetail.
        tapItem(strip, 0, R.id.itemIv)
        assertEquals(1, adsClosed)
        assertStarted(main, PicDetail::class.java)

        // A fresh ad carries none of the wrapped listener, so the count must stay at one while
        // PicDetail still opens.
        adapter.mInterstitialAd = InterstitialAd(main)
        tapItem(strip, 0, R.id.itemIv)
        assertEquals(1, adsClosed)
        assertStarted(main, PicDetail::class.java)
    }

    @Test
    fun homeTilesOpenTheirScreens() {
        val main = startMain()
        // The first three tiles start activities; the last three swap a page into the container
        // instead.
        tap(main, R.id.AllStatus)
        assertStarted(main, AllStatusActivity::class.java)
        tap(main, R.id.savedStatusIv)
        assertStarted(main, SavedGallery::class.java)
        tap(main, R.id.galleryIv)
        assertStarted(main, GalleryActivity::class.java)

        tap(main, R.id.sentPictureIv)
        assertTrue(fragmentOf(main) is SendPicturesFragment)
        // Back must take the page off the container and show MainFragment again before the next
        // tile.
        main.onBackPressed()
        settle()
        assertTrue(fragmentOf(main) is MainFragment)
        tap(main, R.id.sentVideoIv)
        assertTrue(fragmentOf(main) is SendVideosFragment)
        main.onBackPressed()
        settle()
        tap(main, R.id.sentAudioIv)
        assertTrue(fragmentOf(main) is SendVoiceMessagesFragment)
    }

    @Test
    fun aTileTappedWhileTheStripLoadsDropsTheLateStrip() {
        file(Constants.statusPath, "a.jpg")
        // The strip's loader waits for release(), so the tile is tapped before the strip's list
        // arrives.
        val release = holdLoaders()
        val main = startMain()
        tap(main, R.id.sentPictureIv)
        release()
        // The late strip must not replace the sent-pictures page, whose empty text stays visible
        // with no sent files.
        assertTrue(fragmentOf(main) is SendPicturesFragment)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.statTxt2).visibility)
    }

    @Test
    fun sentPicturesFillTheGridAndOpenPicDetail() {
        val older = file(Constants.sentImagesFolderPath, "one.jpg", 2000)
        // Upper-case PNG still counts as a picture while notes.txt does not; the younger two.PNG
        // comes first.
        file(Constants.sentImagesFolderPath, "two.PNG", 1000)
        file(Constants.sentImagesFolderPath, "notes.txt")
        val main = openAndTurnTwice(MainActivity::class.java, R.id.sentPictureIv)
        val grid = main.findViewById<RecyclerView>(R.id.sentPicturesRecyclerView)
        assertEquals(2, grid.adapter!!.itemCount)
        // With items present the empty text is INVISIBLE, whereas an empty folder shows it and
        // hides the grid.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.statTxt2).visibility)

        // Position 1 is one.jpg, aged 2000 ms against 1000 ms for two.PNG.
        tapItem(grid, 1, R.id.AllStatus)
        val details = assertStarted(main, PicDetail::class.java)
        assertEquals("Sent Images", details.getStringExtra("type"))
        assertEquals(older.absolutePath, details.picture())
    }

    @Test
    fun noSentPicturesShowsTheEmptyText() {
        val main = startMain()
        tap(main, R.id.sentPictureIv)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.statTxt2).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.sentPicturesRecyclerView).visibility)
    }

    @Test
    fun sentVideosShowCachedThumbnailsAndPlay() {
        val clip = file(Constants.sentVideosFolderPath, "clip.mp4")
        // still.jpg is not a video, so the grid expects one item.
        file(Constants.sentVideosFolderPath, "still.jpg")
        // Thumbnails are cached under WhatsAppStatus/Videos/.Thum as the video's file name plus
        // .jpg.
        val thumbnail = File(Environment.getExternalStorageDirectory(), "WhatsAppStatus/Videos/.Thum/clip.mp4.jpg")
        // A two-second, 8x8 video whose middle frame can't be read on the first visit.
        mapOf(9 to "2000", 18 to "8", 19 to "8").forEach { ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, it.key, it.value) }
        val main = startMain()
        tap(main, R.id.sentVideoIv)
        // With no frame readable, the first visit must leave no thumbnail file behind, not even an
        // empty one.
        assertFalse(thumbnail.exists())
        main.onBackPressed()
        // 1,000,000 µs is 1 s, the middle of the two-second clip, so the second visit finds a
        // frame and writes the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(clip.absolutePath, 1_000_000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        tap(main, R.id.sentVideoIv)
        val grid = main.findViewById<RecyclerView>(R.id.sentVideosRecyclerView)
        assertEquals(1, grid.adapter!!.itemCount)
        assertTrue(thumbnail.length() > 0)

        tapItem(grid, 0, R.id.videoView)
        val player = assertStarted(main, showVideoItems::class.java)
        assertEquals(clip.absolutePath, player.getStringExtra("dataKey"))
    }
}
