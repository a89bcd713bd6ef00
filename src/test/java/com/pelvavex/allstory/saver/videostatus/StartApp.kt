/*
 * Renders the real home screen for a person to look at rather than asserting anything; native
 * graphics mode makes drawing the decor view paint real pixels.
 */
package com.pelvavex.allstory.saver.videostatus

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app in Robolectric, its host here: agrees to the first-start dialog as a user would,
 * prints the home screen's views (ids and texts) and saves a picture of it as target/home-screen.png.
 * Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Picasso.get() takes its context from this provider, so it is set up before the activity
        // loads any image.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        // Runs work posted by the click, such as the permission request, before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        print(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/home-screen.png")
    }

    private fun print(view: View, indent: String) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (view.visibility != View.VISIBLE) return
        // Views without an id have a non-positive id, so they print no name.
        val id = if (view.id > 0) "#" + view.resources.getResourceEntryName(view.id) else ""
        val text = if (view is TextView && view.text.isNotEmpty()) " \"${view.text}\"" else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) {
            // Each level of nesting adds two spaces of indent.
            for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
        }
    }
}
