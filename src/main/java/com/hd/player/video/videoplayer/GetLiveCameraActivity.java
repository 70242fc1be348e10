/*
 * Lists the recordings in the live-camera folder under the public Downloads directory and plays
 * them. onCreate scans the folder once and builds an AppVideoData for each file with its length,
 * thumbnail, resolution, size, name and full path. The entries go into the static
 * recordedVideoData list that GetLiveCameraAdapter displays. Tapping a row opens a dialog whose
 * VideoView loops the clip and toggles pause on touch, with delete, share and close buttons;
 * delete removes the file, the list entry and the adapter row together. When online a Facebook
 * native ad fills the ad area, otherwise that area is hidden.
 */
package com.hd.player.video.videoplayer;

import adapter.GetLiveCameraAdapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import connection.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.AppVideoData;

import util.Directory;
import util.RecyclerTouchListener;

public class GetLiveCameraActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {


    /**
     * Static and shared by every instance; onCreate clears it before refilling, and delete removes
     * entries by adapter position, so the list and the adapter must stay in step.
     */
    public static ArrayList<AppVideoData> recordedVideoData = new ArrayList<>();
    /**
     * Assigned after the touch listener is registered; delete uses it to rebuild each file's
     * location.
     */
    File folder;
    GetLiveCameraAdapter adapter;
    private RecyclerView recyclerView;
    VideoView mVV;
    /**
     * Holds the most recently opened player dialog; delete and close dismiss whichever dialog this
     * field points to.
     */
    AlertDialog dialog;
    private NativeAd nativeAd;
    NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    RelativeLayout adLayout;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_live_camera_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Live Camera Video");

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        adLayout = findViewById(R.id.adLayout);
        recyclerView = findViewById(R.id.recyclerView);

        if (isInternetPresent) {

            //Native Ad Audience
            NativeAudienceAd();

        } else {

            adLayout.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {

            // position is captured when the row is tapped, and delete and share use it later.
            public void onClick(View view, final int position) {

                final View dialogView = getLayoutInflater().inflate(R.layout.play_viewer_dailog, null);
                final AlertDialog.Builder alb = new AlertDialog.Builder(GetLiveCameraActivity.this, R.style.EditorDialog);
                alb.setView(dialogView);

                final ImageView iv_layout_close = dialogView.findViewById(R.id.iv_layout_close);
                final ImageView iv_video_delete = dialogView.findViewById(R.id.iv_video_delete);
                final ImageView iv_video_share = dialogView.findViewById(R.id.iv_video_share);

                iv_video_delete.setOnClickListener(v -> {
                    // The file is found from the folder path plus the stored file name, not from
                    // the full path.
                    DeleteVideo(folder.getAbsolutePath() + "/", recordedVideoData.get(position).getVideoPath());
                    // Removing by position and then calling notifyItemRemoved keeps the adapter's
                    // indices in line with the list.
                    recordedVideoData.remove(position);
                    adapter.notifyItemRemoved(position);
                    dialog.dismiss();
                });

                iv_video_share.setOnClickListener(v -> ShareVideo(recordedVideoData.get(position).getVideoFullPath()));

                iv_layout_close.setOnClickListener(v -> dialog.dismiss());

                mVV = dialogView.findViewById(R.id.mVV);
                mVV.setOnCompletionListener(GetLiveCameraActivity.this);
                // Looping is set once the player is prepared, so the clip starts again instead of
                // stopping.
                mVV.setOnPreparedListener(mp -> mp.setLooping(true));

                // Every touch event delivered here flips between pause and play, and returning
                // true consumes the event.
                mVV.setOnTouchListener((v, event) -> {

                    VideoView videoView = (VideoView) v;

                    if (videoView.isPlaying()) {

                        videoView.pause();
                    } else {
                        videoView.start();
                    }

                    return true;
                });

                // An empty path goes through stopPlaying, which finishes the whole activity, and
                // the dialog is never shown.
                if (!playFileRes(recordedVideoData.get(position).getVideoFullPath())) {
                    return;
                }
                mVV.start();

                // The dialog is created and shown only after playback has been started.
                alb.setCancelable(true);
                dialog = alb.create();
                dialog.show();
            }

            public void onLongClick(View view, int position) {

            }
        }));

        // The folder name under Downloads comes from Directory.LIVE_CAMERA_VIDEO.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + Directory.LIVE_CAMERA_VIDEO);

        // listFiles returns null when the folder is missing or can't be read; then no adapter is
        // set and the list is left as it was.
        File[] files = folder.listFiles();

        if (files != null) {

            // Cleared only when files were found, because the static list may still hold entries
            // from an earlier visit.
            recordedVideoData.clear();

            for (int i = 0; i < files.length; i++) {

                AppVideoData appVideoData = new AppVideoData();

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), Uri.fromFile(files[i]));
                // A file with no duration, such as an incomplete recording, shows 00:00.
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = durationText == null ? 0 : Integer.parseInt(durationText);
                // Minutes are not capped at 60: 125000 ms gives 2 minutes and 125 − 120 = 5
                // seconds, "02:05", while 3725000 ms gives "62:05".
                String videoLength = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

                // ThumbnailUtils returns null when it can't decode a frame, in which case the
                // entry carries no thumbnail.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(String.valueOf(files[i]), MediaStore.Video.Thumbnails.MINI_KIND);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // release() can throw IOException; the strings already read are kept and the loop
                // goes on.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                long fileSizeInBytes = files[i].length();
                String videoName = files[i].getName();

                appVideoData.setVideoLength(videoLength);
                appVideoData.setVideoThumb(thumb);
                // A missing dimension shows as the text "null", for example "null*null", because
                // Java string concatenation prints null that way.
                appVideoData.setVideoResolution(width + "*" + height);
                appVideoData.setVideoSize(formatFileSize(fileSizeInBytes));
                appVideoData.setVideoPath(videoName);
                appVideoData.setVideoFullPath(String.valueOf(files[i]));

                recordedVideoData.add(appVideoData);
            }

            // The adapter gets this same list object, so later removals from recordedVideoData are
            // what it shows.
            adapter = new GetLiveCameraAdapter(getApplicationContext(), recordedVideoData, folder.getAbsolutePath());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /*--------------------------------------------- Back Activity ---------------------------------------------*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow acts like the back button; returning true marks the item as
            // handled.
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /*--------------------------------------------- File Size ---------------------------------------------*/

    public static String formatFileSize(long size) {

        // Picks the largest unit whose value is above 1 and rounds it to a whole number: 5,000,000
        // bytes is 4.77 MB and shows as "5 MB". The test is strictly greater than 1, so exactly
        // 1024 bytes shows as "1024 Bytes".
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        long tb = (gb * 1024);

        double sizeToDouble = size;

        double kbs = sizeToDouble / kb;
        double mbs = (sizeToDouble / kb) / kb;
        double gbs = ((sizeToDouble / kb) / kb) / kb;
        double tbs = (((sizeToDouble / kb) / kb) / kb) / kb;

        // The pattern "0" drops decimals; DecimalFormat rounds half-even by default, so 1536 bytes
        // (1.5 KB) shows "2 KB" and 2560 bytes (2.5 KB) also shows "2 KB".
        DecimalFormat decimalFormat = new DecimalFormat("0");

        if (tbs > 1) {
            return decimalFormat.format(tbs).concat(" TB");
        } else if (gbs > 1) {
            return decimalFormat.format(gbs).concat(" GB");
        } else if (mbs > 1) {
            return decimalFormat.format(mbs).concat(" MB");
        } else if (kbs > 1) {
            return decimalFormat.format(kbs).concat(" KB");
        } else {
            return decimalFormat.format(sizeToDouble).concat(" Bytes");
        }
    }

    /*--------------------------------------------- Facebook Native Audience Ad ---------------------------------------------*/

    private void NativeAudienceAd() {

        nativeAd = new NativeAd(this, getString(R.string.native_ad_audience));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores load callbacks for any ad that is not the current one.
                if (nativeAd == null || nativeAd != ad) {

                    return;
                }

                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    final boolean playFileRes(String mURL) {

        // A null or empty path counts as nothing to play.
        if (mURL == null || "".equals(mURL)) {

            // Stops the view's playback and finishes the activity, not just the dialog.
            stopPlaying();

            return false;

        } else {

            mVV.setVideoURI(Uri.parse(mURL));
            return true;
        }

    }

    public void stopPlaying() {

        mVV.stopPlayback();
        finish();

    }

    /**
     * Completion closes the entire activity.
     */
    public void onCompletion(MediaPlayer mp) {


        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }


    final void DeleteVideo(String loc, String filename) {

        try {

            File file = new File(loc, filename);

            // delete() is only tried when the file exists, and either failure gives the
            // delete_failed toast; an exception gives a separate fixed message plus a log line.
            if (file.exists() && file.delete())
                Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_LONG).show();
        } catch (Exception e) {

            Toast.makeText(this, "Video Not Deleted!", Toast.LENGTH_LONG).show();
            Log.e("App", "Exception while deleting file " + e.getMessage());

        }
    }

    final void ShareVideo(String path) {

        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                (path1, uri) -> {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share"));
                });
    }

    /*--------------------------------------------- Inflate Facebook Native Audience Ad ---------------------------------------------*/

    private void inflateAd(NativeAd nativeAd) {

        // Clears any earlier view registration before binding the ad to new views.
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.nativeAdLayout);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching, then added explicitly, so nativeAdLayout holds exactly this
        // view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_audience, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // The container is emptied first, so only one options view sits at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action are clickable; the media view and icon are passed
        // separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
