/*
 * Lists every file in the secret folder on external storage as a video row, showing its duration,
 * thumbnail, resolution and size. onCreate makes sure the unlock folder under Downloads exists,
 * then reads metadata for each file with MediaMetadataRetriever. It fills the static
 * secretVideoData list and hands it to SecretVideoAdapter along with the unlock folder path. An
 * empty folder shows the no-video layout in place of the list, and the banner ad is loaded only
 * when online.
 */
package com.hd.player.video.videoplayer;

import adapter.SecretVideoAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import connection.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.AppVideoData;

import util.Directory;

public class SecretVideoActivity extends AppCompatActivity
{
    RelativeLayout noVideoLayout, adLayout;
    private RecyclerView recyclerView;
    /**
     * Static, so it keeps the unlock folder for as long as the process lives; it is reassigned on
     * every onCreate.
     */
    public static File unlockDir;
    /**
     * Static list reused across launches of this screen; it is cleared before each rescan so
     * entries do not pile up.
     */
    public static ArrayList<AppVideoData> secretVideoData = new ArrayList<>();

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_video_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.secret_act);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        adLayout = findViewById(R.id.adLayout);

        if(isInternetPresent)
        {
            BannerAd();
        }
        else
        {
            // When offline, the whole ad area is hidden rather than left empty.
            adLayout.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recyclerView);
        noVideoLayout = findViewById(R.id.noVideoLayout);

        unlockDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),Directory.SECRET_DIR_UNLOCK);
        if (!unlockDir.exists())
        {
            // Created up front so the adapter receives the path of a folder that exists.
            unlockDir.mkdirs();
        }

        File secretDir= new File(Environment.getExternalStorageDirectory() +
                File.separator+ Directory.SECRET_DIR);

        // listFiles returns null when the folder is missing or is not a directory. In that case
        // the list is neither cleared nor rebuilt, and neither the list nor the empty layout
        // changes visibility.
        File[] dirFiles = secretDir.listFiles();
        if (dirFiles != null)
        {
            secretVideoData.clear();
            for (int r= 0; r< dirFiles.length; r++)
            {
                AppVideoData videoData = new AppVideoData();

                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(dirFiles[r]));

                // Every file is read as a video. The duration is in milliseconds and is parsed as
                // an int; a file with no duration, such as a non-video file, shows 00:00.
                String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int timeInMillisec = duration == null ? 0 : Integer.parseInt(duration);
                // Formats whole minutes and the leftover seconds. For example, 125000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as "02:05". Minutes are not wrapped
                // into hours, so 3725000 ms shows "62:05".
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(timeInMillisec),
                        TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)));

                // createVideoThumbnail returns null when no frame can be taken, and that null is
                // stored as the thumbnail.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(String.valueOf(dirFiles[r]),MediaStore.Video.Thumbnails.MINI_KIND);
                String height= metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width= metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                try {
                    // Released only after height and width are read, since the retriever is not
                    // used again.
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                long fileSize= dirFiles[r].length();

                String name = dirFiles[r].getName();

                videoData.setVideoLength(hms);
                videoData.setVideoThumb(thumb);
                // Stored as "width*height", for example "1920*1080".
                videoData.setVideoResolution(width+"*"+height);
                videoData.setVideoSize(formatFileSize(fileSize));
                // videoPath holds the bare file name, while videoFullPath holds the whole path.
                videoData.setVideoPath(name);
                videoData.setVideoFullPath(String.valueOf(dirFiles[r]));

                secretVideoData.add(videoData);
            }

            if(secretVideoData.size() == 0)
            {
                noVideoLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            else
            {
                SecretVideoAdapter videoAdapter = new SecretVideoAdapter(getApplicationContext(),
                        secretVideoData,"Secret_Video",unlockDir.getAbsolutePath());

                LinearLayoutManager layoutManager= new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(videoAdapter);
            }
        }
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and rounds it to a whole number using
     * DecimalFormat's default half-even rounding. For example, 1536 bytes is 1.5 KB and shows as
     * "2 KB", while exactly 1024 bytes is not above 1 KB and shows as "1024 Bytes". Likewise,
     * 5242880 bytes shows as "5 MB".
     */
    public static String formatFileSize(long size)
    {
        double k = size/1024.0;
        double m = (size/1024.0)/1024.0;
        double g = ((size/1024.0)/1024.0)/1024.0;
        double t = (((size/1024.0)/1024.0)/1024.0)/1024.0;

        DecimalFormat dec = new DecimalFormat("0");

        if ( t>1 ) { return dec.format(t).concat(" TB"); }
        if ( g>1 ) { return dec.format(g).concat(" GB"); }
        if ( m>1 ) { return dec.format(m).concat(" MB"); }
        if ( k>1 ) { return dec.format(k).concat(" KB"); }

        return dec.format(size).concat(" Bytes");
    }

    private void BannerAd() {
        // Instantiate an AdView view
        AdView adViewBanner = new AdView(this, getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adViewBanner);

        // Request an ad
        adViewBanner.loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow starts ActivityHome as a new activity instead of going back, which
                // leaves this screen on the back stack beneath it.
                startActivity(new Intent(SecretVideoActivity.this, ActivityHome.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
