package com.hd.player.video.videoplayer;

import adapter.AppVideoAdapter;
import adapter.MoveAlertDialogAdapter;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.AppFolderData;
import model.AppVideoData;

import util.RecyclerItemClickListener;
import util.RecyclerTouchListener;

/**
 * Lists the videos of the "Folder" extra, as the media store knows them. A long press on a video
 * offers to move it into another video folder.
 */
public class FolderVideoActivity extends AppCompatActivity {
    private final ArrayList<AppVideoData> videoList = new ArrayList<>();
    private AppVideoAdapter adapter;
    private String folder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_video_activity);

        folder = getIntent().getStringExtra("Folder");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(new File(folder).getName());

        for (AppFolderData data : ActivityHome.getVideoFolders(this)) {
            if (data.getvVideoFolder().equals(folder)) {
                for (String path : data.getvVideoFileName()) {
                    videoList.add(getVideoData(new File(path)));
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppVideoAdapter(this, videoList, "Folder_Video");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                showMoveDialog(videoList.get(position));
            }
        }));
    }

    /** Built as SecretVideoActivity builds its rows. */
    private AppVideoData getVideoData(File file) {
        AppVideoData videoData = new AppVideoData();
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInMillisec = duration == null ? 0 : Integer.parseInt(duration);
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMillisec),
                TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)));
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoData.setVideoLength(hms);
        videoData.setVideoThumb(thumb);
        videoData.setVideoResolution(width + "*" + height);
        videoData.setVideoSize(SecretVideoActivity.formatFileSize(file.length()));
        videoData.setVideoPath(file.getName());
        videoData.setVideoFullPath(file.getPath());
        return videoData;
    }

    /** Lists the other video folders with their counts; picking one moves the video there. */
    private void showMoveDialog(final AppVideoData video) {
        final ArrayList<AppFolderData> folders = ActivityHome.getVideoFolders(this);
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getvVideoFolder().equals(folder)) {
                folders.remove(i);
                break;
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.move_alert_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MoveAlertDialogAdapter(this, folders));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.move_to)
                .setView(view)
                .setNegativeButton(R.string.no, null)
                .show();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (v, p) -> {
            moveVideo(video, folders.get(p).getvVideoFolder());
            dialog.dismiss();
        }));
    }

    /**
     * Renames the file into the folder, then points its media store row at the new path. The
     * video's own row is dropped, wherever a lock finishing meanwhile has left it.
     */
    private void moveVideo(AppVideoData video, String to) {
        File src = new File(video.getVideoFullPath());
        File dest = new File(to, src.getName());
        // A file of the same name in the folder is never overwritten.
        if (!dest.exists() && src.renameTo(dest)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, dest.getPath());
            getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{src.getPath()});
            videoList.remove(video);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.move_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.move_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
