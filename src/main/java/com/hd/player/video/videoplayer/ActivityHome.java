package com.hd.player.video.videoplayer;

import adapter.AppFolderAdapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.AppFolderData;

import util.RecyclerTouchListener;

/**
 * The launcher screen: lists the video folders of the media store with their counts, and its
 * menu leads to every other screen.
 */
public class ActivityHome extends AppCompatActivity {
    private static final int REQUEST_STORAGE = 1;
    private RecyclerView recyclerView;
    private ArrayList<AppFolderData> folderList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(ActivityHome.this, FolderVideoActivity.class);
                intent.putExtra("Folder", folderList.get(position).getvVideoFolder());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listed again on every return, so moves and deletes made in a folder show in the counts.
        if (hasStoragePermission()) {
            showFolders();
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        }
    }

    private void showFolders() {
        folderList = getVideoFolders(this);
        recyclerView.setAdapter(new AppFolderAdapter(this, folderList));
    }

    /**
     * Groups the DATA paths of the media store's videos by their parent folder, in the order the
     * media store returns them.
     */
    public static ArrayList<AppFolderData> getVideoFolders(Context context) {
        LinkedHashMap<String, AppFolderData> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String parent = new File(path).getParent();
                AppFolderData folder = folders.get(parent);
                if (folder == null) {
                    folder = new AppFolderData();
                    folder.setvVideoFolder(parent);
                    folders.put(parent, folder);
                }
                folder.getvVideoFileName().add(path);
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_all_videos:
                startActivity(new Intent(this, AllVideosActivity.class));
                return true;
            case R.id.menu_secret_videos:
                SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                if (prefs.getString("Status", "").equalsIgnoreCase("Registered")) {
                    startActivity(new Intent(this, CheckLockActivity.class));
                } else {
                    startActivity(new Intent(this, RegisterLockActivity.class));
                }
                return true;
            case R.id.menu_live_camera:
                startActivity(new Intent(this, LiveCameraActivity.class));
                return true;
            case R.id.menu_recorded_videos:
                startActivity(new Intent(this, GetLiveCameraActivity.class));
                return true;
            case R.id.menu_quotes:
                startActivity(new Intent(this, QuotesItemActivity.class));
                return true;
            case R.id.menu_status_saver:
                startActivity(new Intent(this, StatusSaverActivity.class));
                return true;
            case R.id.menu_app_manager:
                startActivity(new Intent(this, AppManagerActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
