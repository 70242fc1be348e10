/*
 * Holds one video row's display text, thumbnail and paths, each getter returning what its setter
 * last stored or null before that.
 */
package model;

import android.graphics.Bitmap;

/**
 * One video row: videoPath is the file's name within its folder, videoFullPath the whole path.
 */
public class AppVideoData {
    /**
     * Length, resolution and size are kept as ready-made display strings, so this class does no
     * formatting or parsing.
     */
    private String videoLength, videoResolution, videoSize, videoPath, videoFullPath;
    /**
     * The bitmap is stored by reference, so its memory stays in use as long as this object is
     * reachable.
     */
    private Bitmap videoThumb;

    public String getVideoLength() { return videoLength; }
    public void setVideoLength(String videoLength) { this.videoLength = videoLength; }
    public Bitmap getVideoThumb() { return videoThumb; }
    public void setVideoThumb(Bitmap videoThumb) { this.videoThumb = videoThumb; }
    public String getVideoResolution() { return videoResolution; }
    public void setVideoResolution(String videoResolution) { this.videoResolution = videoResolution; }
    public String getVideoSize() { return videoSize; }
    public void setVideoSize(String videoSize) { this.videoSize = videoSize; }
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoFullPath() { return videoFullPath; }
    public void setVideoFullPath(String videoFullPath) { this.videoFullPath = videoFullPath; }
}
