/*
 * Shows the images of one quote category in a two-column grid with native ad rows mixed in.
 * onCreate reads the full category JSON and the chosen name from the intent, keeps only the images
 * of categories whose name matches ignoring case, and wraps the image adapter in an ad adapter.
 * Taps go through that ad adapter, which tells ad rows apart and maps grid positions back to
 * indexes in arrayList before QuotesDownloadActivity is opened with the image.
 */
package com.hd.player.video.videoplayer;

import adapter.QuotesListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

import model.TemplateData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AudienceNativeAdAdapter;
import util.RecyclerTouchListener;

public class QuotesListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String response, qName;

    /**
     * Image entries in array order; the ad adapter's itemPosition maps grid positions back into
     * this list.
     */
    ArrayList<TemplateData> arrayList = new ArrayList<>();
    private AdView adViewBanner;
    AudienceNativeAdAdapter adAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_list_activity);

        // Fresco is set up here, before the adapter that shows the images is built.
        Fresco.initialize(this);
        BannerAd();

        Intent intent = getIntent();
        response = intent.getStringExtra("templateResponse");
        qName = intent.getStringExtra("Name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The category name received from the intent becomes the toolbar title.
        getSupportActionBar().setTitle(qName);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(QuotesListActivity.this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position)
            {
                // The grid's positions count the ad rows: a tap on an ad opens nothing, and any
                // other row opens the image at its place in arrayList.
                if (adAdapter.isAd(position)) {
                    return;
                }
                Intent i= new Intent(QuotesListActivity.this, QuotesDownloadActivity.class);
                // The image string goes out as "Template" together with the category name, so the
                // download screen gets both the image and its title.
                i.putExtra("Template", arrayList.get(adAdapter.itemPosition(position)).gettImage());
                i.putExtra("Name", qName);
                startActivity(i);
                Log.d("click item :----- ", String.valueOf(position));
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));
        // Every element whose "name" equals qName ignoring case adds its images, so two matching
        // categories would both contribute. When nothing matches, the grid stays empty.
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                if(qName.equalsIgnoreCase(name))
                {
                    JSONArray images = jsonObject.getJSONArray("images");
                    for(int j=0; j<images.length(); j++)
                    {
                        TemplateData templateData = new TemplateData();
                        templateData.settImage(images.getString(j));
                        arrayList.add(templateData);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // A malformed body stops parsing at the failing element; images added before that
            // point stay in the list and are still shown.
            e.printStackTrace();
        }

        QuotesListAdapter quotesListAdapter = new QuotesListAdapter(QuotesListActivity.this, arrayList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Wraps the image adapter so native ads from the audience ad unit appear among the items,
        // with the item interval set to 6. Taps must use this wrapper's isAd and itemPosition to
        // reach real items.
        adAdapter = AudienceNativeAdAdapter
                .Builder
                .with(getResources().getString(R.string.native_ad_audience), quotesListAdapter)
                .adItemInterval(6)
                .build();

        //Set the adapter
        recyclerView.setAdapter(adAdapter);
    }

    /**
     * Adds a 50dp banner to banner_container and loads it; here this happens without any
     * connectivity check.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow behaves as back and consumes the event.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
