/*
 * Holds a video's path with its width and height, all set once in the constructor and only read
 * after that.
 */
package model;

public class VideoItem {
    private final String path;
    private final int width, height;

    public VideoItem(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() { return path; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
