package util;

/**
 * These are mutable statics, so any code can redirect these endpoints at runtime.
 */
public class ServiceURL {
	public static String Daily_Url = "http://www.quotes-service.example/api/quotes.php";
	public static String Daily_Template="http://www.quotes-service.example/api/quotes_downloader.php";
}
