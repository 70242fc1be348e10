/*
 * Camera recording screen built on BaseCameraActivity. onCreate sets the layout and calls the
 * inherited onCreateActivity. It then sets the video size to 720 by 1280 and the camera size to
 * 1280 by 720. It shows a Facebook banner ad when online and hides the ad area otherwise, and back
 * presses fall through to the default behavior.
 */
package com.hd.player.video.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import connection.ConnectionDetector;

public class LiveCameraActivity extends BaseCameraActivity {


    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    RelativeLayout adLayout;

    /**
     * Static helper that lets any activity open this screen without building the Intent itself.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LiveCameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_live);
        onCreateActivity();

        // These sizes are assigned only after onCreateActivity has returned.
        videoWidth = 720;
        videoHeight = 1280;
        cameraWidth = 1280;
        cameraHeight = 720;

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        adLayout = findViewById(R.id.adLayout);

        if (isInternetPresent) {

            //Facebook Banner Audience Ad
            BannerAd();

        } else {

            adLayout.setVisibility(View.GONE);

        }


    }

    /*--------------------------------------------- Facebook Audience Banner Ad ---------------------------------------------*/

    private void BannerAd() {

        // The banner is created, added to banner_container and then loaded, in that order.
        AdView adView = new AdView(this, getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();

    }


    /*--------------------------------------------- Back Activity ---------------------------------------------*/

    public void onBackPressed() {
        // Routes back presses through GOBack, which only calls the default back handling.
        GOBack();
    }


    private void GOBack() {

        super.onBackPressed();
    }
}
