/*
 * Lists document file paths with a file icon and the last path segment, and asks the host
 * Gallery_DocsFragment to open a tapped document. Each click either shows a loaded interstitial or
 * reloads the ad and opens the path directly. When the ad is shown, the row is stored in index so
 * that onAdClosed can open list[index] afterwards. The shared ad object is created and first
 * loaded in init.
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
import com.pelvavex.allstory.saver.videostatus.Fragments.Gallery.Gallery_DocsFragment
import com.pelvavex.allstory.saver.videostatus.R

class DocumentAdapter(mylist: ArrayList<String>, context: Context, fragment: Fragment) :
    RecyclerView.Adapter<DocumentAdapter.viewHolder>() {
    /**
     * Row saved before the ad is shown, because onAdClosed runs after the click handler has
     * returned and needs the path to open.
     */
    var index = 0
    var list = mylist
    var mContext = context
    var mInterstitialAd: InterstitialAd? = null
    var frag = fragment

    /**
     * After the ad closes, the listener loads a new ad and then opens the document the user
     * tapped.
     */
    init {
        mInterstitialAd = InterstitialAd(mContext)
        mInterstitialAd!!.setAdUnitId(mContext.resources.getString(R.string.admob_interstitial))
        requestNewInterstitial()
        mInterstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                requestNewInterstitial()
                (frag as Gallery_DocsFragment).openDocument(list.get(index))
            }
        })
    }

    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconIv: ImageView = itemView.findViewById(R.id.itemIv)
        var textView: TextView = itemView.findViewById(R.id.itemTv)
        var mainCardLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)

        init {
            // Set once when the holder is created, since every row uses the same icon;
            // onBindViewHolder only changes the text.
            iconIv.setImageResource(R.drawable.ic_file)
            this.mainCardLayout.setOnClickListener {
                // Every third item shows an interstitial first when one is loaded;
                // the document is opened once the ad is closed.
                if ((adapterPosition) % 3 == 0) {
                    // Only positions 0, 3, 6 and so on store index; other positions open
                    // immediately.
                    index = adapterPosition
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd?.show()
                    } else {
                        requestNewInterstitial()
                        (frag as Gallery_DocsFragment).openDocument(list.get(adapterPosition))
                    }
                } else {
                    requestNewInterstitial()
                    (frag as Gallery_DocsFragment).openDocument(list.get(adapterPosition))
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
        // For /docs/report.pdf this yields report.pdf; a path ending in a slash yields an empty
        // name.
        val fileName = nameSplitArray[nameSplitArray.size - 1]
        holder.textView.setText(fileName)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    internal fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        // Replaces any pending load on the same object; the next ad-position click checks isLoaded
        // against this request.
        mInterstitialAd!!.loadAd(adRequest)
    }

}
