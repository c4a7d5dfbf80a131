/*
 * Gates five groups of runtime permissions for a PermissionBaseFragment. Each request method
 * checks whether every permission in its group is already held; if so it calls the fragment's
 * action method directly, and otherwise it asks the fragment to request the group under a fixed
 * request code. When the system answers, PermissionBaseFragment.onRequestPermissionsResult passes
 * the code and grant results to handlePermissionsResult. That method maps the code back to the
 * same group and calls the fragment's success, denied or never-ask-again method. Each group's
 * array and its request code are used by both halves, so the two must stay paired.
 */
package unnamed;

import android.Manifest;

final class FragmentPermissionHelper {

    /**
     * Request codes 16 to 20 must stay distinct from each other and from any other permission
     * request the fragment makes, because handlePermissionsResult tells the groups apart only by
     * this number.
     */
    private static final int PERMISSION_REQUEST_READ_PHONE_STATUS = 16;

    private static final int PERMISSION_REQUEST_CALL_PHONE = 17;

    private static final int PERMISSION_REQUEST_LOCATION = 18;

    private static final int PERMISSION_REQUEST_TAKE_CAMERA = 19;

    private static final int PERMISSION_REQUEST_WRITE_STORAGE = 20;

    /**
     * The whole group is requested together, so the action runs only when every entry is held; the
     * same array is reused afterwards to choose between the denied and never-ask-again callbacks.
     */
    private static final String[] phoneStatusPermissions =
            new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CALL_LOG};

    private static final String[] callPhonePermissions =
            new String[]{Manifest.permission.CALL_PHONE};

    private static final String[] locationPermissions =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] cameraPermissions =
            new String[]{Manifest.permission.CAMERA};

    private static final String[] storagePermissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds no phone number itself; the number to dial must already be in the fragment's
     * waitingPhoneNumStr, which callPhoneInParent sets before calling here.
     */
    static void requestCallPhone(final PermissionBaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions)) {
            target.startCallPhone();
        } else {
            target.requestPermissions( callPhonePermissions, PERMISSION_REQUEST_CALL_PHONE);
        }
    }

    static void requestWriteStorage(final PermissionBaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), storagePermissions)) {
            target.writeStorage();
        } else {
            target.requestPermissions(storagePermissions, PERMISSION_REQUEST_WRITE_STORAGE);
        }
    }

    static void requestCamera(final PermissionBaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraPermissions)) {
            target.takeCamera();
        } else {
            target.requestPermissions(cameraPermissions, PERMISSION_REQUEST_TAKE_CAMERA);
        }
    }

    static void requestReadPhoneStatus(final PermissionBaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), phoneStatusPermissions)) {
            target.readPhoneStatus();
        } else {
            target.requestPermissions(phoneStatusPermissions, PERMISSION_REQUEST_READ_PHONE_STATUS);
        }
    }

    static void requestLocation(final PermissionBaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), locationPermissions)) {
            target.startRequestLocation();
        } else {
            target.requestPermissions(locationPermissions, PERMISSION_REQUEST_LOCATION);
        }
    }

    /**
     * Only the grant results decide success, and the group is identified by the request code
     * alone. A code outside 16 to 20 matches no case, so the switch does nothing for results of
     * requests made elsewhere.
     */
    static void handlePermissionsResult(final PermissionBaseFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_PHONE_STATUS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readPhoneStatus();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, phoneStatusPermissions)) {
                    target.onPhoneStatusNeverAskAgain();
                } else {
                    target.onPhoneStatusDenied();
                }
                break;
            case PERMISSION_REQUEST_CALL_PHONE:
                // For calling, only a grant is acted on; on refusal this branch calls nothing on
                // the fragment.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCallPhone();
                }
                break;
            case PERMISSION_REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRequestLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.onLocNeverAskAgain();
                } else {
                    target.onLocDenied();
                }
                break;
            case PERMISSION_REQUEST_TAKE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takeCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.onTakeCameraNeverAskAgain();
                } else {
                    target.onTakeCameraDenied();
                }
                break;
            case PERMISSION_REQUEST_WRITE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.writeStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
        }
    }
}
