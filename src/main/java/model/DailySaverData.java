/*
 * Holds one image's Uri, fixed when built and never replaced.
 */
package model;

import android.net.Uri;

/**
 * One saved status image.
 */
public class DailySaverData {
    private final Uri uri;

    public DailySaverData(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() { return uri; }
}
