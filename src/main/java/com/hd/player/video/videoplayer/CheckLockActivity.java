/*
 * Lock screen in front of the secret-video area. When online it starts loading an interstitial ad.
 * It shows a background picture whose file path is stored in shared preferences and leaves
 * passcode entry to CheckPasscodeView. A correct passcode shows the ad if it has loaded and
 * otherwise goes straight on; both routes end in NextShowActivity, the ad route through
 * onAdClosed. Forgot-password opens RegisterLockActivity, and the view's theme button opens
 * LockThemeDialog, which is held in a static field next to the picture view.
 */
package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import connection.ConnectionDetector;

import java.io.File;

import passcode.CheckPasscodeView;

public class CheckLockActivity extends AppCompatActivity{

    /**
     * Public and static, so it can be reached without an instance of this activity; onDestroy
     * clears it.
     */
    public static ImageView iv_set_picture;
    CheckPasscodeView checkPasscodeView;
    private Button btnForgotPassword;
    ImageView iv_set_default;
    String lockPic;
    SharedPreferences prefs;
    public static LockThemeDialog dialog;
    /**
     * Stays null when offline, because InterstitialAd() only runs when a connection is present.
     */
    InterstitialAd mInterstitialAd;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_lock_activity);


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {

            //Interstitial Ad
            InterstitialAd();

        }

        prefs = this.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // An empty string is the default when no picture has been saved, and it hides the picture
        // view.
        lockPic = prefs.getString("lock_pic", "");

        iv_set_default = findViewById(R.id.iv_set_default);
        iv_set_picture = findViewById(R.id.iv_set_picture);

        if (lockPic.equalsIgnoreCase("")) {

            iv_set_picture.setVisibility(View.GONE);

        } else {

            iv_set_picture.setVisibility(View.VISIBLE);

            // Loads the saved file center-cropped; the lock_background drawable shows while
            // loading and when the file can't be read.
            Glide.with(this)
                    .load(new File(lockPic))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.lock_background)
                            .error(R.drawable.lock_background))
                    .into(iv_set_picture);

        }

        checkPasscodeView = findViewById(R.id.passcodeView);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);
        btnForgotPassword.setOnClickListener( view -> {

            Intent intent = new Intent(this, RegisterLockActivity.class);
            // CLEAR_TOP together with finish() leaves no lock screen behind the registration
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        });

        checkPasscodeView.setListener(new CheckPasscodeView.PasscodeViewListener() {
            // Wrong entries need no handling here.
            @Override
            public void onFail(String wrongPassword) {

            }

            @Override
            public void onSuccess(String successfulPassword) {

                // The null check covers the offline case and isLoaded covers an ad that is still
                // loading, so a correct passcode never waits for an ad.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                } else {

                   NextShowActivity();
                }
            }
        });

        // The theme button is reached through a static field of CheckPasscodeView, not through the
        // view found above.
        CheckPasscodeView.fb_theme.setOnClickListener( view -> {

            dialog = new LockThemeDialog();
            dialog.show(getSupportFragmentManager(),"Lock Theme");

        });

    }

    @Override
    protected void onDestroy() {
        // The static picture and dialog are dropped with this screen, so they don't keep it alive.
        if (iv_set_picture == findViewById(R.id.iv_set_picture)) {
            // The identity check skips clearing when the statics already hold a newer lock
            // screen's view, so that screen keeps its own picture and dialog.
            iv_set_picture = null;
            dialog = null;
        }
        super.onDestroy();
    }

    /*--------------------------------------------- Start Activity ---------------------------------------------*/

    private void NextShowActivity() {

        // CLEAR_TOP plus finish() leaves no lock screen to return to from the secret videos.
        Intent intent = new Intent(this, SecretVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*--------------------------------------------- Google Interstitial Ad ---------------------------------------------*/

    private void InterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                // A fresh ad request is issued after the ad closes, before moving on to the
                // secret-video screen.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                NextShowActivity();
            }
        });
    }
}
