package util;

/**
 * Folder names the app reads and writes.
 */
public class Directory {
    /** Locked videos, under external storage. */
    public static final String SECRET_DIR = ".SecretVideo";
    /** Unlocked videos, under Downloads. */
    public static final String SECRET_DIR_UNLOCK = "Secret Video";
    /** Live camera recordings, under Downloads. */
    public static final String LIVE_CAMERA_VIDEO = "Live Camera Video";
    /** Saved quote images, under Downloads. */
    public static final String QUOTES_DIR = "Quotes";
    /** Statuses WhatsApp keeps, under external storage. */
    public static final String STATUS_DIR = "WhatsApp/Media/.Statuses";
    /** Saved status copies, under Downloads. */
    public static final String STATUS_SAVER_DIR = "Status Saver";
}
