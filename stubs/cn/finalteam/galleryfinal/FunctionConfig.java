/*
 * Stand-in for the photo-picker library, which no registry here serves: the picker options the
 * callers set through FunctionConfig.Builder. PhotoPicker opens the system picker and camera,
 * which offer none of these options (editing, cropping, rotating, preview, camera button), so the
 * values are kept here and nothing reads them; the number of photos comes from openGallery's max.
 */
package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {

    private int maxSize;
    private boolean enableEdit;
    private boolean enableCrop;
    private boolean enableCamera;
    private boolean enablePreview;
    private boolean enableRotate;
    private boolean multiSelect;
    private boolean hideCamera;
    private boolean showCameraBack;
    private boolean enableAdjust;
    private boolean forceCrop;
    private int cropWidth;
    private int cropHeight;
    private List<PhotoInfo> selected;

    private FunctionConfig() {
    }

    public static class Builder {

        private final FunctionConfig config = new FunctionConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            config.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            config.enableCrop = enableCrop;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            config.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            config.enablePreview = enablePreview;
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            config.enableRotate = enableRotate;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder setHideCamera(boolean hideCamera) {
            config.hideCamera = hideCamera;
            return this;
        }

        public Builder setShowCameraBack(boolean showCameraBack) {
            config.showCameraBack = showCameraBack;
            return this;
        }

        public Builder setEnableAdjust(boolean enableAdjust) {
            config.enableAdjust = enableAdjust;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            config.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            config.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            config.cropHeight = cropHeight;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            config.selected = selected;
            return this;
        }

        /**
         * Returns the Builder's one instance, so setters called after build still change a config
         * already built; the library's build makes a new FunctionConfig from the Builder's fields
         * instead.
         */
        public FunctionConfig build() {
            return config;
        }
    }
}
