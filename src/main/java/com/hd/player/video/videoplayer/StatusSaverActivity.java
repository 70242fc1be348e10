/*
 * Lists the image files in the statuses folder under external storage and shows them in a
 * three-column grid. onCreate rebuilds the shared static list from a directory listing and passes
 * it to the adapter. ShowScreenSaverImageActivity later reads the same static list by index, so
 * the order in which entries are added here sets the positions that screen receives.
 */
package com.hd.player.video.videoplayer;

import adapter.StatusImageSaverAdapter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import model.DailySaverData;

import util.Directory;

/**
 * A grid of the status images WhatsApp keeps. The list is static, so ShowScreenSaverImageActivity
 * reads the image the adapter passes by position.
 */
public class StatusSaverActivity extends AppCompatActivity {
    /**
     * The list is static so another activity can read it without passing data through the intent.
     * Its elements are typed Object, so readers cast them back to DailySaverData.
     */
    public static ArrayList<Object> statusList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_saver_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.status_saver_act);

        // The list is cleared before the scan, so reopening the screen does not add every image a
        // second time.
        statusList.clear();
        // listFiles returns null when the folder is missing or cannot be read, and the grid is
        // then empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), Directory.STATUS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // The name is lowercased so that ".JPG" or ".Png" also match. Any other extension,
                // including video files, is skipped.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    // Entries keep the order listFiles returned, which is not guaranteed to be
                    // sorted.
                    statusList.add(new DailySaverData(Uri.fromFile(file)));
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StatusImageSaverAdapter(this, statusList));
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
