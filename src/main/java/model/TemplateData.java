package model;

/**
 * A quotes category (title) or one of its images (image name).
 */
public class TemplateData {
    private String tTitle, tImage;

    public String gettTitle() { return tTitle; }
    public void settTitle(String tTitle) { this.tTitle = tTitle; }
    public String gettImage() { return tImage; }
    public void settImage(String tImage) { this.tImage = tImage; }
}
