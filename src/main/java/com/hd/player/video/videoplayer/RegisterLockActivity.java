package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sends an unregistered user to set a passcode, and a registered one to change it by answering
 * the saved question.
 */
public class RegisterLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        if (prefs.getString("Status", "").equalsIgnoreCase("Registered")) {
            startActivity(new Intent(this, ChangePasscodeActivity.class));
        } else {
            startActivity(new Intent(this, GeneratePasscodeView.class));
        }
        finish();
    }
}
