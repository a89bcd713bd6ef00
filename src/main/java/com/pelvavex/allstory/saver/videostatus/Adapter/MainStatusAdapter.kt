/*
 * Shows status files (images and .mp4 videos) as circular thumbnails, each with a label giving its
 * age, and opens a detail screen with a shared-element transition when one is tapped.
 * onBindViewHolder picks bindVideo or bindPhoto by file suffix, and the holder's click handler
 * sends every tap to openDetailsActivity. On some taps it goes through the interstitial first: the
 * handler stores index and view, and the ad listener's onAdClosed reads them back to open the
 * right item. pathList is a snapshot of list taken at construction and is what the detail screens
 * receive.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity
import com.pelvavex.allstory.saver.videostatus.Activity.PicDetail
import com.pelvavex.allstory.saver.videostatus.Activity.VideoDetailActivity
import com.pelvavex.allstory.saver.videostatus.R
import com.pelvavex.allstory.saver.videostatus.Utils.Constants

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class MainStatusAdapter(muList: ArrayList<File>, var mContext: Context) : RecyclerView.Adapter<MainStatusAdapter.MyHolder>() {
    /**
     * Position saved when a tap shows the interstitial; onAdClosed reads it to decide which item
     * and screen to open.
     */
    var index = 0
    var list: ArrayList<File>
    var view: View? = null

    init {
        list = muList
    }

    var mInterstitialAd: InterstitialAd? = InterstitialAd(mContext)
    /**
     * Property initializers and init blocks run in declaration order, so this line works only
     * because the init block above has already assigned list. It is built once, so its indices
     * match list only while list is unchanged.
     */
    var pathList = list.mapTo(ArrayList()) { it.absolutePath }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_status_item, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
            // The suffix check is case-sensitive, so a file ending ".MP4" or any other extension
            // is bound as a photo.
            if (list[position].absolutePath.endsWith(".mp4")) {
                holder.bindVideo(position)
            } else {
                holder.bindPhoto(position)
            }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgV: CircleImageView
        var timeTv: TextView

        override fun onClick(view: View) {
            // Every third item shows the interstitial first; the details screen opens once it is closed
            if (adapterPosition % 3 == 0) {
                // The tapped position and its image are kept because the detail screen opens
                // later, from onAdClosed, not from this call.
                index = adapterPosition
                this@MainStatusAdapter.view = imgV
                // If no ad is ready, a new one is requested and the item opens at once, so the tap
                // is never lost.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd?.show()
                } else {
                    requestNewInterstitial()
                    if (list[adapterPosition].absolutePath.endsWith(".mp4")) {
                        openDetailsActivity(Constants.VIDEOS, adapterPosition, imgV)
                    } else {
                        openDetailsActivity(Constants.IMAGES, adapterPosition, imgV)
                    }
                }
            } else {
                // Taps at other positions also start a new ad load each time before opening.
                requestNewInterstitial()
                if (list[adapterPosition].absolutePath.endsWith(".mp4")) {
                    openDetailsActivity(Constants.VIDEOS, adapterPosition, imgV)
                } else {
                    openDetailsActivity(Constants.IMAGES, adapterPosition, imgV)
                }
            }
        }

        fun bindPhoto(position: Int) {
            // OFFLINE policy keeps Picasso on its caches and the local file; a failed load is only
            // logged and leaves the image view as it was.
            Picasso.get().load(list[position]).centerCrop().networkPolicy(NetworkPolicy.OFFLINE).fit().into(imgV, object : Callback {
                override fun onSuccess() {}
                override fun onError(e: Exception) {
                    Log.d("Status", "onError: " + e.cause)
                }
            })
            // Age in milliseconds since the file was last modified; for 45_000 ms the seconds
            // branch gives quantity 45.
            val mills = System.currentTimeMillis() - list[position].lastModified()
            if (TimeUnit.MILLISECONDS.toSeconds(mills) < 60) {
                timeTv.text = mContext.resources.getQuantityString(R.plurals.seconds_ago, TimeUnit.MILLISECONDS.toSeconds(mills).toInt(), TimeUnit.MILLISECONDS.toSeconds(mills).toInt())
            } else {
                // Only non-zero fields are printed, and "m" is used as the suffix for both months
                // and minutes.
                val formatter: PeriodFormatter = PeriodFormatterBuilder()
                        .printZeroNever()
                        .appendYears().appendSuffix("y").appendSeparator(" ")
                        .printZeroNever()
                        .appendMonths().appendSuffix("m").appendSeparator(" ")
                        .printZeroNever()
                        .appendDays().appendSuffix("d").appendSeparator(" ")
                        .printZeroNever()
                        .appendHours().appendSuffix("h").appendSeparator(" ")
                        .printZeroNever()
                        .appendMinutes().appendSuffix("m")
                        .toFormatter()
                // Period(mills) fills only time fields, and normalizedStandard(dayTime) folds
                // hours into days on a 24-hour basis, so years and months stay empty and seconds
                // are never printed; 90_061_000 ms becomes "1d 1h 1m".
                timeTv.text = formatter.print(Period(mills).normalizedStandard(PeriodType.dayTime()))
            }
        }

        fun bindVideo(position: Int) {
            val uri = Uri.parse(list[position].absolutePath)
            // Thumbnails are cached under external storage as the video's file name plus ".jpg",
            // so two videos with the same name share one thumbnail.
            val thumPath = Environment.getExternalStorageDirectory().toString() + "/WhatsAppStatus/Videos/.Thum/" + list[position].name + ".jpg"
            val thum = File(thumPath)
            // Generate and cache a thumbnail for the video if none exists yet
            if (!thum.exists()) {
                val thumbnail = ThumbnailUtils.createVideoThumbnail(uri.toString(), MediaStore.Video.Thumbnails.MINI_KIND)
                val dirPath = Environment.getExternalStorageDirectory().toString() + "/WhatsAppStatus/Videos/.Thum"
                val thumbDir = File(dirPath)
                // mkdirs creates any missing parent folders and does nothing if the folder already
                // exists.
                thumbDir.mkdirs()
                val thumbFile = File(thumbDir, list[position].name + ".jpg")
                if (!thumbFile.exists()) {
                    try {
                        FileOutputStream(thumbFile).use { fos ->
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                            fos.flush()
                            fos.close()
                        }
                        Log.i("test", "" + thumbFile)
                    } catch (e: Exception) {
                        // A partly written file is removed so the next bind sees no thumbnail and
                        // tries again, instead of loading a broken image.
                        thumbFile.delete()
                        e.printStackTrace()
                    }
                }
            }
            // Integer division picks the largest unit that stays below its limit; 7_200_000 ms is
            // 120 minutes, so the hours branch shows 2.
            val mills = System.currentTimeMillis() - list[position].lastModified()
            if (mills / 1000 < 60) {
                timeTv.text = mContext.resources.getQuantityString(R.plurals.seconds_ago, (mills / 1000).toInt(), (mills / 1000).toInt())
            } else if (mills / 1000 / 60 < 60) {
                timeTv.text = mContext.resources.getQuantityString(R.plurals.minutes_ago, (mills / 1000 / 60).toInt(), (mills / 1000 / 60).toInt())
            } else if (mills / 1000 / 60 / 60 < 24) {
                timeTv.text = mContext.resources.getQuantityString(R.plurals.hours_ago, (mills / 1000 / 60 / 60).toInt(), (mills / 1000 / 60 / 60).toInt())
            } else {
                timeTv.text = mContext.resources.getQuantityString(R.plurals.days_ago, (mills / 1000 / 60 / 60 / 24).toInt(), (mills / 1000 / 60 / 60 / 24).toInt())
            }
            // Loads the cached thumbnail file, which is present only if generation above succeeded
            // now or earlier.
            Picasso.get().load(thum).networkPolicy(NetworkPolicy.OFFLINE).into(imgV)
        }

        init {
            imgV = itemView.findViewById(R.id.itemIv)
            timeTv = itemView.findViewById(R.id.itemTv)
            // Each new holder overwrites view; a tap that shows an ad sets it to its own image, and
            // onAdClosed uses it as the shared element for the transition.
            view = imgV
            // Only the image takes clicks, not the whole row.
            imgV.setOnClickListener(this)
        }
    }


    /**
     * Images get the position as a string, the full path list and the type, so the detail screen
     * can page through all items; videos get only their own path. mContext must be a MainActivity
     * or the cast throws.
     */
    fun openDetailsActivity(action: String, position: Int, viewStart: View) {
        when (action) {
            Constants.IMAGES -> {
                val detailsIntent = Intent(mContext, PicDetail::class.java)
                detailsIntent.putExtra("pos", "" + position)
                detailsIntent.putStringArrayListExtra("list", pathList)
                detailsIntent.putExtra(Constants.type, Constants.IMAGES)
                detailsIntent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext as MainActivity, viewStart, "imageViewTrans1")
                mContext.startActivity(detailsIntent, options.toBundle())
            }
            Constants.VIDEOS -> {
                val myUri = Uri.parse(pathList[position])
                val intent = Intent(mContext, VideoDetailActivity::class.java)
                intent.putExtra("dataKey", myUri.toString())
                intent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext as MainActivity,
                        viewStart, "videoTrans1")
                mContext.startActivity(intent, options.toBundle())
            }
        }
    }

    /**
     * Builds a default request and loads it into the shared interstitial; called at construction,
     * after each close and on taps.
     */
    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd!!.loadAd(adRequest)
    }

    /**
     * Runs after the property initializers above, so mInterstitialAd already exists; the ad unit
     * id is set before the first load request.
     */
    init {
        mInterstitialAd!!.adUnitId = mContext.resources.getString(R.string.admob_interstitial)
        requestNewInterstitial()
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // The next ad is requested before the held item opens, so a later tap can find one
                // loaded.
                requestNewInterstitial()
                // index and view were set by the tap that showed the ad; view is non-null because
                // every holder's init assigns it.
                if (list[index].absolutePath.endsWith(".mp4")) {
                    openDetailsActivity(Constants.VIDEOS, index, view!!)
                } else {
                    openDetailsActivity(Constants.IMAGES, index, view!!)
                }
            }
        }
    }
}
