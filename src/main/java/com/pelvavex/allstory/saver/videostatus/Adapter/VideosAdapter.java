/*
 * Lists status video files in a RecyclerView, shows each one as a JPEG thumbnail cached on
 * external storage, and opens a video detail screen with a shared-element transition on tap.
 * Binding writes the thumbnail file the first time a video is seen, then Picasso loads it from
 * disk. Taps follow the picture adapter: at positions divisible by three a preloaded interstitial
 * is shown if ready, with the video's URI and view saved in fields the close listener reads to
 * open the details later. Other taps open the details directly and request another ad.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.pelvavex.allstory.saver.videostatus.Activity.AllStatusActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.GalleryActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.MainActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.SavedGallery;
import com.pelvavex.allstory.saver.videostatus.Activity.VideoDetailActivity;
import com.pelvavex.allstory.saver.videostatus.Activity.showVideoItems;
import com.pelvavex.allstory.saver.videostatus.Fragments.AllStatus.VideosFragment;
import com.pelvavex.allstory.saver.videostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyHolder> {

    /**
     * Video file paths; each is parsed as a URI for the detail screen and also read as a file
     * whose name keys its thumbnail.
     */
    List<String> muList = new ArrayList<>();
    Context mContext;
    View v;
    int index = 0;
    InterstitialAd mInterstitialAd;
    /**
     * URI of the last ad-path tap, read by the close listener together with v; it is null until
     * such a tap happens.
     */
    Uri uri;
    Fragment fragment;

    public VideosAdapter(ArrayList<String> muList, Context mContext, Fragment fragment) {
        this.muList = muList;
        this.mContext = mContext;
        this.fragment = fragment;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_interstitial));
        requestNewInterstitial();

        // When the ad closes, another one is requested and the remembered video opens, so the user
        // still reaches what they tapped.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                openDetails(uri, v);
            }

        });

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_template, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        Uri videoUri = Uri.parse(muList.get(position));

        File videoFile = new File(muList.get(position));
        // Thumbnails are cached as JPEGs so they are only generated once per video
        File savedThumbFile = new File(Environment.getExternalStorageDirectory()+"/WhatsAppStatus/Videos/.Thum/" + videoFile.getName() + ".jpg");
        if (!savedThumbFile.exists()){
            // MINI_KIND asks for a small thumbnail; extraction happens here during binding, so
            // only the first bind of each video pays this cost.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoUri.toString(), MediaStore.Images.Thumbnails.MINI_KIND);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/WhatsAppStatus/Videos/.Thum");
            // Creates the .Thum folder and any missing parents; an existing folder is left as it
            // is.
            myDir.mkdirs();
            String fname = videoFile.getName() + ".jpg";
            File file = new File(myDir, fname);
            if (!file.exists()) {

                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG quality 90 out of 100. If writing fails, the file is removed so the next
                    // bind tries again.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();
                    out.close();
                    Log.i("test", "" + file);
                } catch (Exception e) {
                    file.delete();
                    e.printStackTrace();
                }
            }
        }
        // The offline policy makes Picasso read only the cached disk file, so later binds of the
        // same video reuse it.
        Picasso.get().load(savedThumbFile).networkPolicy(NetworkPolicy.OFFLINE).into(holder.VidV);
        // A new listener is set on every bind and captures this bind's position and URI, so the ad
        // check uses the position at bind time, not the holder's current adapter position.
        holder.VidV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Every third item shows an interstitial first when one is loaded
                if (position % 3 == 0) {
                    // Example: position 3 gives 3 % 3 == 0, so its URI and view are stored for the
                    // close listener, while position 5 opens at once.
                    index = position;
                    v = holder.VidV;
                    uri = videoUri;

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                        openDetails(videoUri, holder.VidV);
                    }
                } else {
                    requestNewInterstitial();
                    openDetails(videoUri, holder.VidV);
                }

            }


        });
    }

    @Override
    public int getItemCount() {
        return (muList.size());
    }

    class MyHolder extends RecyclerView.ViewHolder {


        ImageView VidV;
        ImageButton ImgBtn;

        public MyHolder(View v) {
            super(v);

            VidV = v.findViewById(R.id.videoView);
            ImgBtn = v.findViewById(R.id.imgVBtnDown);

        }
    }

    /**
     * Picks VideoDetailActivity when hosted by VideosFragment and showVideoItems otherwise, passes
     * the URI string under dataKey, and starts it with a scene transition from the tapped view.
     * Only the four listed host activities start anything.
     */
    private void openDetails(Uri ui, View v) {

        Intent i = new Intent(mContext, showVideoItems.class);


        if (fragment instanceof VideosFragment) {
            i = new Intent(mContext, VideoDetailActivity.class);
        }

        i.putExtra("dataKey", ui.toString());

        // setFlags replaces the intent's existing flags instead of adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


        if (mContext instanceof AllStatusActivity) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((AllStatusActivity) mContext, v, "videoTrans1");
            mContext.startActivity(i, activityOptionsCompat.toBundle());

        } else if (mContext instanceof MainActivity) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((MainActivity) mContext, v, "videoTrans1");
            mContext.startActivity(i, activityOptionsCompat.toBundle());


        } else if (mContext instanceof GalleryActivity) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((GalleryActivity) mContext, v, "videoTrans1");
            mContext.startActivity(i, activityOptionsCompat.toBundle());

        } else if (mContext instanceof SavedGallery) {
            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Objects.requireNonNull((SavedGallery) mContext), v, "imageViewTrans1");
            Objects.requireNonNull(mContext).startActivity(i, activityOptionsCompat.toBundle());
        }

    }

    /**
     * Builds a default request and reloads the one shared interstitial; it runs at construction,
     * after each close, and after each tap that did not show an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
