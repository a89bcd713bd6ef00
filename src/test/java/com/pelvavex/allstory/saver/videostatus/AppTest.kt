/*
 * Every test class extends this. The @Before step points external storage at the root above
 * Constants.statusPath, empties the messenger's folders there, makes AsyncTask work run inline and
 * marks both first-start prompts as done. The helpers write aged files, launch or turn activities,
 * tap views and rows, and read the next started screen. Each step that posts work ends in settle.
 */
package com.pelvavex.allstory.saver.videostatus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Utils.Constants
import com.pelvavex.allstory.saver.videostatus.Utils.PrefsUtil
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

/**
 * Shared set-up: empty media folders, loaders that run at once, Picasso's provider, and a user who
 * has agreed and been asked for the permission already.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpApp() {
        // Constants.statusPath must lie at least three folders below the storage root, or a
        // parentFile!! throws.
        val root = File(Constants.statusPath).parentFile!!.parentFile!!.parentFile!!
        // The storage that Constants built its paths from when it loaded, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        // Both trees are removed so each test starts from empty folders; a test writes the files
        // it needs with file().
        File(root, "WhatsApp").deleteRecursively()
        File(root, "WhatsAppStatus").deleteRecursively()
        // doInBackground now runs inside execute, but onPostExecute is still posted to the main
        // looper, so results appear only after settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        // Gives Picasso.get(), which the picture viewer uses, its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // With both flags set, MainActivity shows no dialog and asks for no permission, so nothing
        // stops the tests.
        PrefsUtil.userIsAgreed(app)
        PrefsUtil.firstTimePassed(app)
    }

    /** Writes a file in the folder whose last change lies ageMillis back. */
    fun file(folder: String, name: String, ageMillis: Long = 0): File {
        val file = File(folder, name)
        file.parentFile!!.mkdirs()
        file.writeText("content of $name")
        // Larger ages are older: ages 1000 and 2000 put the first file ahead of the second in the
        // newest-first order.
        file.setLastModified(System.currentTimeMillis() - ageMillis)
        return file
    }

    fun settle() {
        // Moves the paused main looper's clock on by one second and runs everything due by then,
        // such as posted loader results and a player tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(activity, intent).setup()
        settle()
        return controller
    }

    fun <T : Activity> start(activity: Class<T>, intent: Intent? = null): T = launch(activity, intent).get()

    /** Turns the device: the activity is made anew from its saved state. */
    fun <T : Activity> turn(controller: ActivityController<T>): T {
        controller.recreate()
        settle()
        return controller.get()
    }

    /** Opens the tile's screen, then turns the device twice: the screen under it has no view. */
    fun <T : Activity> openAndTurnTwice(activity: Class<T>, tile: Int): T {
        val controller = launch(activity)
        tap(controller.get(), tile)
        turn(controller)
        return turn(controller)
    }

    /** Holds the loaders' work, as a slow folder would, until the call returned runs it. */
    fun holdLoaders(): () -> Unit {
        val held = ArrayList<Runnable>()
        // Loaders started from now on queue here instead of running.
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        return {
            // The inline executor is restored before the held work runs, so any load that those
            // results start also runs at once.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
            held.forEach(Runnable::run)
            settle()
        }
    }

    fun startMain() = start(MainActivity::class.java)

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    fun tapItem(list: RecyclerView, position: Int, id: Int) {
        list.scrollToPosition(position)
        settle()
        // Scrolling first lays the row out; a row that is still off screen would make the !!
        // throw.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so a second call returns the
     * one after.
     */
    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** The next screen that the activity started, checked to be the viewer expected. */
    fun assertStarted(activity: Activity, viewer: Class<*>): Intent {
        val intent = started(activity)
        assertEquals(viewer.name, intent.component!!.className)
        return intent
    }

    /** The picture a viewer is sent: the entry at "pos" (a String) of "list". */
    fun Intent.picture() = getStringArrayListExtra("list")!![getStringExtra("pos")!!.toInt()]
}
