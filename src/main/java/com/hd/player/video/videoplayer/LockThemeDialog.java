package com.hd.player.video.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the picture behind the lock screen: the default background, or a copy of a picture the
 * user picks. The copy's path is kept as "lock_pic"; each copy gets a new name so Glide's cache
 * never shows an older one.
 */
public class LockThemeDialog extends DialogFragment {

    private static final int PICK_IMAGE = 1;
    SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_theme_dialog, container, false);
        prefs = requireContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

        view.findViewById(R.id.btnDefault).setOnClickListener(v -> {
            new File(prefs.getString("lock_pic", "")).delete();
            prefs.edit().remove("lock_pic").apply();
            CheckLockActivity.iv_set_picture.setVisibility(View.GONE);
            dismiss();
        });

        view.findViewById(R.id.btnPicture).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        File file = new File(requireContext().getFilesDir(), "lock_pic_" + System.currentTimeMillis());
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("tag", "Lock picture not copied: " + e.getMessage());
            return;
        }

        new File(prefs.getString("lock_pic", "")).delete();
        prefs.edit().putString("lock_pic", file.getAbsolutePath()).apply();

        CheckLockActivity.iv_set_picture.setVisibility(View.VISIBLE);
        Glide.with(requireActivity())
                .load(file)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.lock_background)
                        .error(R.drawable.lock_background))
                .into(CheckLockActivity.iv_set_picture);
        dismiss();
    }
}
