package model;

/**
 * One installed app as the app manager lists it. The icon is kept as text (see ImageUtil).
 */
public class AppManagerDataNew {
    public String apkName;
    public String appPackageName;
    public String appIcon;
    public String apkSourceDir;
    public double appSizedou;
    public int isSelected;
    public long installedApp;
    public long lastUpdateApp;
}
