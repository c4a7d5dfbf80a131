/*
 * Stand-in for the photo-picker library, which no registry here serves: the image loader the
 * callers hand to GalleryConfig for the picker's thumbnails. PhotoPicker opens the system's own
 * picker, which draws its own thumbnails, so nothing is asked of it.
 */
package cn.finalteam.galleryfinal;

public class GlideImageLoader {
}
