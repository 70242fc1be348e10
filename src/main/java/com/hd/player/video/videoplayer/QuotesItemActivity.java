/*
 * Shows a two-column grid of quote categories fetched over the network and, on a tap, opens
 * QuotesListActivity for the chosen category. When the device is online, onCreate starts the
 * interstitial, banner and native banner ads, queues a GET for the category list and shows a
 * spinner that the Volley callbacks dismiss. A tap records its position in pos. If an interstitial
 * is ready it is shown first and its close callback does the navigation; otherwise navigation
 * happens at once. ShowNextActivity reads the shared fields pos, arrayList and quotesResponse, so
 * the raw JSON and the tapped category's name travel together to the next screen, which parses the
 * list again.
 */
package com.hd.player.video.videoplayer;

import adapter.QuotesItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import connection.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import kprogresshud.KProgressHUD;

import model.TemplateData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.RecyclerTouchListener;
import util.ServiceURL;

public class QuotesItemActivity extends AppCompatActivity {

    /**
     * Holds one TemplateData per category in the same order as the grid cells, so a grid position
     * indexes it directly; the fetch callback replaces the whole list rather than appending to it.
     */
    ArrayList<TemplateData> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * Raw JSON body of the last successfully parsed fetch, passed unchanged to QuotesListActivity
     * so that screen can pick out the images of one category.
     */
    String quotesResponse;

    InterstitialAd mInterstitialAd;
    private AdView adViewBanner;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    private KProgressHUD hud;
    /**
     * Grid position of the last tap, kept in a field because navigation may be deferred until the
     * interstitial is closed.
     */
    int pos;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_item_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Best Quotes");

        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here; when offline nothing is fetched or advertised and the
        // grid never gets an adapter.
        isInternetPresent = cd.isConnectingToInternet();

        recyclerView = findViewById(R.id.recyclerView);

        if(isInternetPresent)
        {
            InterstitialAd();
            BannerAd();
            NativeBannerAd();
            DailyFetchData();

            // The HUD is assigned after the request is queued. This still works because Volley
            // delivers the response or error on the main thread, so neither callback can run
            // before onCreate returns.
            hud = KProgressHUD.create(QuotesItemActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading");
            hud.show();
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(QuotesItemActivity.this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Stored before either branch so ShowNextActivity sees it whether it runs now or
                // later from onAdClosed.
                pos= position;

                // With an ad ready, showing it replaces direct navigation, and the listener's
                // onAdClosed opens the next screen instead.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                else
                {
                    ShowNextActivity();
                }
            }

            @Override
            public void onLongClick(View view, int position)
            {
            }

        }));
    }

    // Loads the quote categories and fills the grid
    private void DailyFetchData()
    {
        // Fetches the category list, expecting a JSON array of objects that each have a "name"
        // string, and builds arrayList from them in array order. For example, a body of two
        // objects named A and B yields two grid cells, with A at position 0 and B at position 1.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ServiceURL.Daily_Template,
                response ->
                {
                    try
                    {
                        JSONArray jsonArray = new JSONArray(response);
                        // Saved only after the body parses as an array, so a malformed body leaves
                        // any earlier response in place.
                        quotesResponse = response;
                        arrayList = new ArrayList<>();

                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            TemplateData templateData = new TemplateData();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException if an element lacks "name". That
                            // sends the whole response to the catch block, and no grid is built.
                            templateData.settTitle(jsonObject.getString("name"));
                            arrayList.add(templateData);
                        }

                        if (hud.isShowing()) {
                            hud.dismiss();
                        }

                        // A new adapter and layout manager are set on every successful fetch,
                        // binding the grid to the freshly built list.
                        QuotesItemAdapter quotesItemAdapter = new QuotesItemAdapter(QuotesItemActivity.this, arrayList);
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        recyclerView.setAdapter(quotesItemAdapter);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A body that is not the expected list ends the wait as an error does.
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        Toast.makeText(QuotesItemActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }, error ->
        {
            if (hud.isShowing()) {
                hud.dismiss();
            }

            Log.d("Error.Response", error.toString());
            Toast.makeText(QuotesItemActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
        }
        );

        // A new request queue is created for each fetch instead of being reused.
        requestQueue = Volley.newRequestQueue(QuotesItemActivity.this);

        // Caching is turned off so each fetch goes to the server and is never answered from
        // Volley's cache.
        stringRequest.setShouldCache(false);
        // request add in queue
        requestQueue.add(stringRequest);
    }

    /**
     * Adds a 50dp-high banner to banner_container and starts loading it; the view fills in once
     * the ad arrives.
     */
    private void BannerAd() {
        // Instantiate an AdView view
        adViewBanner = new AdView(this, getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adViewBanner);

        // Request an ad
        adViewBanner.loadAd();
    }

    private void NativeBannerAd() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_ad_audience));
        // Only onAdLoaded acts. Errors, clicks and impressions are ignored, so a failed load just
        // leaves the container empty.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Leaves when no ad is held or when the callback concerns an ad object other
                    // than the one this activity currently holds.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the native banner from native_banner_audience_ad inside native_banner_ad_container,
     * fills its texts from the ad and registers it for clicks; it is called from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Audience Network ad to the native ad view
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so the container receives
        // exactly this view appended.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_audience_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView in the choices container even if the layout
        // already held views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button start an ad click; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Creates the interstitial and requests its first ad. Each close requests a fresh one, so a
     * later tap can show an ad again.
     */
    private void InterstitialAd()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInterstitial);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // Reloaded before navigating so that an ad may be ready when the user returns and
                // taps another category.
                AdRequest adRequestInterstitial = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequestInterstitial);

                ShowNextActivity();
            }
        });
    }

    private void ShowNextActivity()
    {
        // Passes the whole JSON body as "templateResponse" and the tapped category's title as
        // "Name"; QuotesListActivity uses the name to pick out that category's images.
        Intent i= new Intent(QuotesItemActivity.this, QuotesListActivity.class);
        i.putExtra("templateResponse", quotesResponse);
        i.putExtra("Name", arrayList.get(pos).gettTitle());
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow acts as the back button and returns true to mark the event
            // handled; any other item goes to the default handling.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
