package util;

import java.io.File;
import java.text.DecimalFormat;

public class AppSize {

    /**
     * The size in bytes of the file at path, 0 when there is none.
     */
    public static double getSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * Binary units with two decimals, e.g. 1536 gives "1.5 KB".
     */
    public static String sizeString(double size) {
        String[] units = {"Bytes", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + " " + units[unit];
    }
}
