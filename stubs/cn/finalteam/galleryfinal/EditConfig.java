/*
 * Stand-in for the photo-picker library, which no registry here serves: the two switches the
 * callers pass to GalleryConfig.Builder.setEditConfig (both pass false, true). The callers do not
 * show what they switch, and the system picker PhotoPicker opens has no settings for them, so they
 * are not kept.
 */
package cn.finalteam.galleryfinal;

public class EditConfig {

    public EditConfig(boolean first, boolean second) {
    }
}
