/*
 * Reports total and free bytes of the internal data partition and of the primary external storage,
 * each by multiplying a StatFs block count by the block size.
 */
package util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	
	/**
	 * Uses available blocks, which StatFs counts as usable by apps, rather than all free blocks.
	 */
	public static long getAvailableInternalMemorySize() {
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    // blockSize is a long, so the product is computed in long arithmetic.
	    return availableBlocks*blockSize;
	}

	public static long getTotalInternalMemorySize() {
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long totalBlocks = stat.getBlockCount();
	    return totalBlocks*blockSize;
	}
	 
	public static long getAvailableExternalMemorySize() {
	    if(externalMemoryAvailable()) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getAbsolutePath());
	        long blockSize = stat.getBlockSize();
	        long availableBlocks = stat.getAvailableBlocks();
	        return availableBlocks*blockSize;
	    } else {
	        return 0;
	    }
	}
	 
	public static long getTotalExternalMemorySize() {
	    if(externalMemoryAvailable()) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getAbsolutePath());
	        long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();
	        return totalBlocks*blockSize;
	    } else {
	        return 0;
	    }
	}
	 
	/**
	 * True only for the MEDIA_MOUNTED state; a read-only mount or a removed card makes both
	 * external methods return 0.
	 */
	public static boolean externalMemoryAvailable() {
	    return Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED);
	}
}
