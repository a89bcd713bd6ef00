/*
 * Starts on MainFragment with the progress bar up, then either waits on the agreement dialog or
 * goes straight to the permission step. A grant recreates the screen so the lists load with
 * access. The PrefsUtil flags stop each step from repeating once it is done.
 */
package com.pelvavex.allstory.saver.videostatus.Activity

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.pelvavex.allstory.saver.videostatus.Fragments.MainFragment
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.PrefsUtil

/**
 * The home screen. Until the user agrees, each start shows the agreement; the first start asks for
 * the storage permission.
 */
class MainActivity : FragmentHostActivity() {

    override fun firstFragment(): Fragment = MainFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MainFragment.result hides it once the recent statuses are in.
        showProgressBar()
        // The dialog cannot be cancelled, so only its buttons close it. Agree records the choice
        // before asking, so the recreate after a grant skips the dialog.
        if (PrefsUtil.showUserAgreementDialog(this)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree) { _, _ ->
                    PrefsUtil.userIsAgreed(this)
                    askStoragePermission()
                }
                .setNegativeButton(R.string.decline) { _, _ -> finish() }
                .show()
        } else {
            askStoragePermission()
        }
    }

    private fun askStoragePermission() {
        // The flag is set before the request, so a turn, a refusal or the recreate after a grant
        // never asks again.
        if (PrefsUtil.isFirstTime(this)) {
            PrefsUtil.firstTimePassed(this)
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reloads the screen so the lists fill.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate()
        }
    }
}
