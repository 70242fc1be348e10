package util;

/**
 * These are mutable statics, so any code can redirect these endpoints at runtime.
 */
public class ServiceURL {
	public static String Daily_Url = "http://127.0.0.1:8089/api/quotes.php";
	public static String Daily_Template="http://127.0.0.1:8089/api/quotes_downloader.php";
	/** Base address of the quote images; the image name is appended. */
	public static String Quotes_Image = "http://127.0.0.1:8089/api/qut_download/";
}
