/*
 * Mutable holder for one share: text fields, a source URL whose downloaded bytes go into
 * imageData, a thumbnail and a mode. DownloadTask reads url and writes imageData, and SharePanel
 * decides whether to download first by checking whether url is null.
 */
package unnamed;

public class ShareData {
    private String title;
    private String content;
    private String url;
    private String link;
    private String description;
    private String extra;

    /**
     * Stays null until DownloadTask stores the full response body here; the getter returns this
     * same array.
     */
    private byte[] imageData;

    private String thumbnail;
    /**
     * Starts at 5; setMode accepts any int without checking.
     */
    private int mode = 5;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
