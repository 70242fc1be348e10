/*
 * Displays a remote quote image and, on request, downloads the same image and writes it to public
 * storage. onCreate reads the image name and the title from the intent, loads the image from the
 * quotes base URL with Glide and wires the download button. Download sends a Volley GET for the
 * same URL and writes the raw response bytes to a file of that name. The template field is the
 * shared state that links display, request URL and saved file name.
 */
package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.Directory;
import util.ServiceURL;

/**
 * Shows one quote image ("Template") under its category name ("Name"); the download button saves
 * it into the quotes folder under Downloads.
 */
public class QuotesDownloadActivity extends AppCompatActivity {

    /**
     * The image name from the intent is used three ways: appended to the base URL for display,
     * appended again for the download, and used as the saved file's name.
     */
    String template;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_download_activity);

        Intent intent = getIntent();
        template = intent.getStringExtra("Template");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra("Name"));

        ImageView imageView = findViewById(R.id.iv_quote_image);
        Glide.with(this).load(ServiceURL.Quotes_Image + template).into(imageView);

        findViewById(R.id.btn_download).setOnClickListener(v -> Download());
    }

    // Fetches the image's bytes and writes them unchanged into Downloads/QUOTES_DIR
    private void Download()
    {
        // A custom Request is needed because Volley's built-in requests parse the body as text,
        // JSON or an image, while the file needs the exact bytes. The error listener only shows
        // the failure toast.
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, ServiceURL.Quotes_Image + template,
                error -> Toast.makeText(this, R.string.quote_not_saved, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Hands the body through untouched, with cache headers parsed from the response.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                // Volley calls deliverResponse on the main thread, so the toasts can be shown
                // directly, and the file write also runs on that thread.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Directory.QUOTES_DIR);
                File file = new File(dir, template);
                // The folder is created before the stream opens, since FileOutputStream fails when
                // the parent is missing. An existing file with the same name is overwritten.
                dir.mkdirs();
                // try-with-resources closes the stream even when write throws. Any IOException
                // shows the same not-saved toast as a network error.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    Toast.makeText(QuotesDownloadActivity.this, getString(R.string.quote_saved, file.getPath()), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(QuotesDownloadActivity.this, R.string.quote_not_saved, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Caching is turned off so every tap fetches the image from the server again.
        request.setShouldCache(false);
        // A new request queue is built on every tap.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
