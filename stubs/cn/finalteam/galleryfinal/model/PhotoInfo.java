/*
 * Stand-in for the photo-picker library, which no registry here serves: one picked photo, as the
 * picker (PhotoPicker) hands it to the callback: a readable file path.
 */
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
