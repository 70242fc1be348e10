/*
 * Opens one status image chosen in StatusSaverActivity and copies it into a public Downloads
 * folder. It reads the list entry straight from StatusSaverActivity's static list using the
 * "Position" extra, so that list must already be filled. Glide shows the image from its Uri. The
 * save button turns the Uri back into a File and streams its bytes to a file of the same name.
 */
package com.hd.player.video.videoplayer;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import model.DailySaverData;

import util.Directory;

/**
 * Shows the status image at "Position" of StatusSaverActivity's list; the save button copies it
 * into the status saver folder under Downloads.
 */
public class ShowScreenSaverImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_screen_saver_image_activity);

        // Position defaults to 0 when the extra is absent. The cast holds because
        // StatusSaverActivity adds only DailySaverData to the list.
        final DailySaverData data = (DailySaverData) StatusSaverActivity.statusList.get(getIntent().getIntExtra("Position", 0));
        ImageView imageView = findViewById(R.id.iv_status_image);
        Glide.with(this).load(data.getUri()).into(imageView);

        // getPath on the file Uri gives back the filesystem path the Uri was built from.
        findViewById(R.id.btn_save).setOnClickListener(v -> saveStatus(new File(data.getUri().getPath())));
    }

    private void saveStatus(File src) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Directory.STATUS_SAVER_DIR);
        // mkdirs returns false when the folder already exists, and its result is not checked.
        dir.mkdirs();
        // The copy keeps the source file's name, so saving the same status twice overwrites the
        // earlier copy.
        File dest = new File(dir, src.getName());
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            // Copies in 1024-byte chunks. read returns the count it filled, which can be under
            // 1024 on the last chunk, and -1 once the end of the file is reached.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            // The toast names the folder, not the copied file.
            Toast.makeText(this, getString(R.string.status_saved, dir.getPath()), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "" + e.getMessage());
            Toast.makeText(this, R.string.status_not_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
