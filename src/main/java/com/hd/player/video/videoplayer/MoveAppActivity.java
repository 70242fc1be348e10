package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import model.AppManagerDataNew;
import util.ReloadApp;

/**
 * Takes the apps of a move in turn to their system details screen, where Android lets the user
 * move an app. "MoveType" says which apps: "Single" (the one at "AppIconPosition"), "Selected"
 * (AppManagerActivity.selectedpostions) or "All"; "AppFrom" names the list ("Movable" or "SDcard").
 */
public class MoveAppActivity extends AppCompatActivity {

    ArrayList<String> appPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String moveType = preferences.getString("MoveType", "Single");
        ArrayList<AppManagerDataNew> appList = "Movable".equals(preferences.getString("AppFrom", ""))
                ? ReloadApp.movableAppListData : ReloadApp.sdCardAppListData;
        if (moveType.equals("Single")) {
            appPackages.add(appList.get(preferences.getInt("AppIconPosition", 0)).appPackageName);
        } else if (moveType.equals("Selected")) {
            for (Integer position : AppManagerActivity.selectedpostions) {
                appPackages.add(appList.get(position).appPackageName);
            }
        } else {
            for (AppManagerDataNew app : appList) {
                appPackages.add(app.appPackageName);
            }
        }
    }

    /**
     * Each return here opens the next app's screen; after the last one the move is done, and
     * AppManagerActivity reloads its lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (appPackages.isEmpty()) {
            finish();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + appPackages.remove(0)));
            startActivity(intent);
        }
    }
}
