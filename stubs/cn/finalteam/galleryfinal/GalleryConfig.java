/*
 * Stand-in for the photo-picker library, which no registry here serves: the setup handed to
 * PhotoPicker.init. PhotoPicker starts the system picker and camera from the activity given here;
 * the other parts are kept as given (the system screens have their own look and options).
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;

public class GalleryConfig {

    private final Activity activity;
    private final GlideImageLoader imageLoader;
    private final ThemeConfig theme;
    private final FunctionConfig functionConfig;
    private final EditConfig editConfig;
    private final boolean enableFloatCamera;

    private GalleryConfig(Builder builder) {
        activity = builder.activity;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
        editConfig = builder.editConfig;
        enableFloatCamera = builder.enableFloatCamera;
    }

    Activity getActivity() {
        return activity;
    }

    public static class Builder {

        private final Activity activity;
        private final GlideImageLoader imageLoader;
        private final ThemeConfig theme;
        private FunctionConfig functionConfig;
        private EditConfig editConfig;
        private boolean enableFloatCamera;

        public Builder(Activity activity, GlideImageLoader imageLoader, ThemeConfig theme) {
            this.activity = activity;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setEditConfig(EditConfig editConfig) {
            this.editConfig = editConfig;
            return this;
        }

        public Builder setEnableFloatCamera(boolean enableFloatCamera) {
            this.enableFloatCamera = enableFloatCamera;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
