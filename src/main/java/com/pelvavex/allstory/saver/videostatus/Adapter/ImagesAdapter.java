/*
 * Shows status picture files in a RecyclerView and opens a detail screen with a shared-element
 * transition when one is tapped. The constructor loads an interstitial ad right away. A tap at a
 * position divisible by three shows that ad if it has loaded, first storing the position and image
 * in the index and v fields so the ad's close listener can open the same picture afterwards. Any
 * other tap, and an ad-path tap with no ad ready, opens the details at once and requests another
 * ad.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.pelvavex.allstory.saver.videostatus.Activity.AllStatusActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.PicDetail;
import com.pelvavex.allstory.saver.videostatus.Activity.SavedGallery;
import com.pelvavex.allstory.saver.videostatus.Activity.ShowPictureItems;
import com.pelvavex.allstory.saver.videostatus.Fragments.AllStatus.PictureFragment;
import com.pelvavex.allstory.saver.videostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyPictureHolder> {


    /**
     * Absolute paths of the picture files; the whole list goes to the detail screen so it can page
     * through it.
     */
    ArrayList<String> muList = new ArrayList<>();
    Context mContext;
    View v;
    InterstitialAd mInterstitialAd;
    Fragment fragment;
    /**
     * Position saved by an ad-path tap and read by the close listener; it stays 0 until such a
     * tap.
     */
    int index = 0;

    public ImagesAdapter(ArrayList<String> muList, Context mContext, Fragment fragment) {
        this.muList = muList;
        this.mContext = mContext;
        this.fragment = fragment;
        // The ad unit id has to be set before the first loadAd call in requestNewInterstitial.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_interstitial));
        requestNewInterstitial();

        // After an ad closes, a new one is requested and the remembered index and view are opened,
        // so the ad only delays the tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                openDetails(index, v);
            }

        });

    }


    @Override
    public MyPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_template, parent, false);
        return new MyPictureHolder(v);
    }

    @Override
    public void onBindViewHolder(MyPictureHolder holder, int position) {
        File imgFile = new File(muList.get(position));
        // Reads only the local file, never the network; fit() sizes the image to the measured view
        // and centerCrop fills it. A failed load is only logged.
        Picasso.get().load(imgFile).centerCrop().networkPolicy(NetworkPolicy.OFFLINE).fit().into(holder.imgV, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

                Log.d("test", "onError: ");
            }
        });
    }

    @Override
    public int getItemCount() {
        return (muList.size());
    }

    class MyPictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgV;
        ImageButton imgB;

        public MyPictureHolder(View v) {
            super(v);

            imgV = v.findViewById(R.id.AllStatus);
            imgB = v.findViewById(R.id.imgBdon);
            imgV.setOnClickListener(this);
            // v is overwritten by each new holder; a tap that shows an ad sets it to its own image,
            // the view animated after the ad closes.
            ImagesAdapter.this.v = imgV;
        }

        @Override
        public void onClick(View v) {
            // Every third item shows an interstitial first when one is loaded
            if (getAdapterPosition() % 3 == 0) {
                // Example: tapping position 6 gives 6 % 3 == 0, so position 6 and this image are
                // kept for the close listener, while position 4 skips the ad branch.
                index = getAdapterPosition();
                ImagesAdapter.this.v = imgV;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    openDetails(getAdapterPosition(), imgV);
                }
            } else {
                requestNewInterstitial();
                openDetails(getAdapterPosition(), imgV);
            }


        }
    }

    /**
     * Picks PicDetail when hosted by PictureFragment and ShowPictureItems otherwise, then starts
     * it with the tapped view as the shared element imageViewTrans1. The cast has to match the
     * hosting activity, so only the four listed activities are handled and any other context
     * starts nothing.
     */
    private void openDetails(int position, View v) {

        Intent i = new Intent(mContext, ShowPictureItems.class);


        if (fragment instanceof PictureFragment) {
            i = new Intent(mContext, PicDetail.class);
        }

        // The position is sent as a string, so position 6 becomes "6", together with the full path
        // list.
        i.putExtra("pos", "" + position);
        i.putStringArrayListExtra("list", muList);
        // setFlags replaces any flags already on the intent instead of adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


        if (mContext instanceof MainActivity) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Objects.requireNonNull((MainActivity) mContext), v, "imageViewTrans1");
            Objects.requireNonNull(mContext).startActivity(i, activityOptionsCompat.toBundle());


        } else if (mContext instanceof GalleryActivity) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Objects.requireNonNull((GalleryActivity) mContext), v, "imageViewTrans1");
            Objects.requireNonNull(mContext).startActivity(i, activityOptionsCompat.toBundle());

        } else if (mContext instanceof AllStatusActivity) {

            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Objects.requireNonNull((AllStatusActivity) mContext), v, "imageViewTrans1");
            Objects.requireNonNull(mContext).startActivity(i, activityOptionsCompat.toBundle());


        } else if (mContext instanceof SavedGallery) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Objects.requireNonNull((SavedGallery) mContext), v, "imageViewTrans1");
            Objects.requireNonNull(mContext).startActivity(i, activityOptionsCompat.toBundle());
        }

    }

    /**
     * Each call builds a default request and starts a new load on the one shared interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
