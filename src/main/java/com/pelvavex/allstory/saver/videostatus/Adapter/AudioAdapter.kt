/*
 * Lists audio file paths in a RecyclerView and hands playback of a tapped row to the host
 * fragment. Each row's click listener decides whether to show a loaded interstitial first. If it
 * does, the row position is kept in index, and the ad listener's onAdClosed reloads an ad and
 * plays that stored position. play dispatches on the fragment's runtime type, and
 * requestNewInterstitial reloads the one shared ad object.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_AudiosFragment
import com.pelvavex.allstory.saver.videostatus.Fragments.SendVoiceMessagesFragment
import com.pelvavex.allstory.saver.videostatus.R

class AudioAdapter(mylist: ArrayList<String>, context: Context, fragment: Fragment) :
    RecyclerView.Adapter<AudioAdapter.viewHolder>() {
    /**
     * Position saved just before an ad is shown. onAdClosed reads it later, after the click that
     * triggered the ad has already returned.
     */
    var index = 0
    var list = mylist
    var mContext = context
    var mInterstitialAd: InterstitialAd? = null
    var frag = fragment

    /**
     * Creates the ad object and starts its first load before any row can be clicked. The listener
     * resumes playback of the stored position once the ad is dismissed.
     */
    init {
        mInterstitialAd = InterstitialAd(mContext)
        mInterstitialAd!!.setAdUnitId(mContext.resources.getString(R.string.admob_interstitial))
        requestNewInterstitial()
        mInterstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                requestNewInterstitial()
                play(index)
            }
        })
    }

    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconIv: ImageView = itemView.findViewById(R.id.itemIv)
        var textView: TextView = itemView.findViewById(R.id.itemTv)
        var mainCardLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)

        init {
            this.mainCardLayout.setOnClickListener {
                // Every third item shows an interstitial first when one is loaded;
                // playback then starts once the ad is closed.
                if ((adapterPosition) % 3 == 0) {
                    // Only positions 0, 3, 6 and so on reach here; positions such as 4 or 5 take
                    // the direct path below.
                    index = adapterPosition
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd?.show()
                    } else {
                        requestNewInterstitial()
                        play(adapterPosition)
                    }
                } else {
                    requestNewInterstitial()
                    play(adapterPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.voice_template, parent, false)
        return viewHolder(view)
    }

    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        val name = list[position]
        val nameSplitArray = name.split("/")
        // A path like /sdcard/x/a.mp3 is shown as a.mp3, and a string with no slash is shown
        // unchanged.
        val fileName = nameSplitArray[nameSplitArray.size - 1]
        holder.textView.setText(fileName)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    internal fun play(position: Int) {
        // For a fragment of any other type this does nothing. The adapter position is passed
        // through as is, and the fragment maps it to a file itself.
        if (frag is SendVoiceMessagesFragment) {
            (frag as SendVoiceMessagesFragment).playVoice(position)
        } else if (frag is Gallery_AudiosFragment) {
            (frag as Gallery_AudiosFragment).playVoice(position)
        }

    }

    internal fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        // Loads a fresh ad into the same object, so the next click on a third position sees
        // isLoaded from this request.
        mInterstitialAd!!.loadAd(adRequest)
    }

}
