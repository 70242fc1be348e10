package model;

import java.util.ArrayList;

/**
 * A folder that holds videos: its path and the full paths of the videos in it.
 */
public class AppFolderData {
    private String vVideoFolder;
    private ArrayList<String> vVideoFileName = new ArrayList<>();

    public String getvVideoFolder() { return vVideoFolder; }
    public void setvVideoFolder(String vVideoFolder) { this.vVideoFolder = vVideoFolder; }
    public ArrayList<String> getvVideoFileName() { return vVideoFileName; }
}
