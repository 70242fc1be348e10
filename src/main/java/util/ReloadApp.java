/*
 * Scans the installed packages and sorts them into three static lists by install location, storage
 * flags and launch intent, with installedArryList collecting every entry added to any of them.
 * reloadData drives the scan and calls three private tests, each returning false for the apps its
 * list should take. The lists are static, so every instance and caller reads the results of the
 * last call.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import connection.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import model.AppManagerDataNew;

public class ReloadApp {

	ConnectionDetector cd;
	AppManagerDataNew appManager;
	Context context;

	/**
	 * Replaced, not cleared, on each reloadData, so code holding an earlier reference keeps the
	 * old contents.
	 */
	public static ArrayList<AppManagerDataNew> movableAppListData = new ArrayList<AppManagerDataNew>();
	public static ArrayList<AppManagerDataNew> sdCardAppListData = new ArrayList<AppManagerDataNew>();
	public static ArrayList<AppManagerDataNew> phoneOnlyAppListData = new ArrayList<AppManagerDataNew>();
	/**
	 * Holds the same objects as the three category lists; a package accepted by two or three tests
	 * appears here that many times.
	 */
	public static ArrayList<AppManagerDataNew> installedArryList = new ArrayList<AppManagerDataNew>();

	/**
	 * context must be set here before isSystemPackagePhone runs, since that test reads the field.
	 * Example: a non-system app with installLocation AUTO and no external-storage flag goes only
	 * into movableAppListData, since isSdcardPackage returns true for it and isSystemPackagePhone
	 * returns true for any location but UNSPECIFIED.
	 */
	public void reloadData(Context oContext) {
		context = oContext;
		try {

			movableAppListData = new ArrayList<AppManagerDataNew>();
			sdCardAppListData = new ArrayList<AppManagerDataNew>();
			phoneOnlyAppListData = new ArrayList<AppManagerDataNew>();
			installedArryList = new ArrayList<AppManagerDataNew>();

			cd = new ConnectionDetector(context);

			movableAppListData = new ArrayList<AppManagerDataNew>();

			
			List<PackageInfo> packages = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo oPackageInfo = packages.get(i);
				// One object per package, shared by every list the package lands in, so a change
				// to an entry shows in all of them.
				appManager = new AppManagerDataNew();

				if (!isSystemPackage(oPackageInfo)) {
					appManager.apkName = oPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

					appManager.appPackageName = oPackageInfo.applicationInfo.packageName;

					appManager.appIcon = ImageUtil.convert(ImageUtil
							.drawableToBitmap(oPackageInfo.applicationInfo
									.loadIcon(context.getPackageManager())));
					appManager.apkSourceDir = oPackageInfo.applicationInfo.publicSourceDir;
					appManager.appSizedou = AppSize
							.getSize(appManager.apkSourceDir);
					appManager.isSelected = 0;

					// getPackageInfo can throw if the package is gone; the catch below then ends
					// the whole loop, leaving the lists with what was added so far.
					long installed = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).firstInstallTime;

					long lastUpdate = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).lastUpdateTime;

					appManager.installedApp = installed;
					appManager.lastUpdateApp = lastUpdate;
					movableAppListData.add(appManager);
					installedArryList.add(appManager);
				}

				if (!isSdcardPackage(oPackageInfo)) {
					appManager.apkName = oPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

					appManager.appPackageName = oPackageInfo.applicationInfo.packageName;

					appManager.appIcon = ImageUtil.convert(ImageUtil
							.drawableToBitmap(oPackageInfo.applicationInfo
									.loadIcon(context.getPackageManager())));
					appManager.apkSourceDir = oPackageInfo.applicationInfo.publicSourceDir;
					appManager.appSizedou = AppSize
							.getSize(appManager.apkSourceDir);
					appManager.isSelected = 0;

					long installed = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).firstInstallTime;

					long lastUpdate = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).lastUpdateTime;

					appManager.installedApp = installed;
					appManager.lastUpdateApp = lastUpdate;
					sdCardAppListData.add(appManager);
					installedArryList.add(appManager);
				}

				
				if (!isSystemPackagePhone(oPackageInfo)) {
					
					appManager.apkName = oPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

					appManager.appPackageName = oPackageInfo.applicationInfo.packageName;

					appManager.appIcon = ImageUtil.convert(ImageUtil
							.drawableToBitmap(oPackageInfo.applicationInfo
									.loadIcon(context.getPackageManager())));
					appManager.apkSourceDir = oPackageInfo.applicationInfo.publicSourceDir;
					appManager.appSizedou = AppSize
							.getSize(appManager.apkSourceDir);
					appManager.isSelected = 0;

					long installed = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).firstInstallTime;

					long lastUpdate = context.getPackageManager()
							.getPackageInfo(
									oPackageInfo.applicationInfo.packageName, 0).lastUpdateTime;

					appManager.installedApp = installed;
					appManager.lastUpdateApp = lastUpdate;
					phoneOnlyAppListData.add(appManager);
					installedArryList.add(appManager);
				}

			}
		} catch (Exception oException) {
			// The method returns normally with partial lists.
			oException.printStackTrace();
		}
	}

	/**
	 * Returns false only when installLocation is AUTO and neither FLAG_EXTERNAL_STORAGE nor
	 * FLAG_SYSTEM is set; every other case returns true.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {

		if (pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO) {
			if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				return true;
			} else if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			} else {
				return false;
			}
		} else if (pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
			return true;
		} else if (pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_UNSPECIFIED) {

			return true;
		} else if (pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * FLAG_SYSTEM is checked first, so a system app returns true even with FLAG_EXTERNAL_STORAGE;
	 * false comes only for non-system apps on external storage.
	 */
	private boolean isSdcardPackage(PackageInfo pkgInfo) {

		if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			return true;
		} else if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false only for packages with installLocation UNSPECIFIED that have a launch intent.
	 */
	private boolean isSystemPackagePhone(PackageInfo pkgInfo) {
		if (pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_UNSPECIFIED) {
			Intent oIntent = context.getPackageManager()
					.getLaunchIntentForPackage(
							pkgInfo.applicationInfo.packageName);
			if (oIntent != null) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

}
