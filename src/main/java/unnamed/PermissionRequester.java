/*
 * Checks and requests Android runtime permissions for an activity, grouping them into phone,
 * audio, call, location, camera and storage sets. Each request method calls the activity's
 * "allowed" callback at once if every permission in its set is already granted. Otherwise it asks
 * the system with a fixed request code. The activity has to pass the system's result to
 * onPermissionsResult, which maps that code back to the same set and picks the allowed, denied or
 * never-ask-again callback. The codes used here are 4 for phone, 5 for audio, 6 for call, 7 for
 * location, 8 for camera and 9 for storage.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.fennetor.frame.ParentActivity;

public final class PermissionRequester {
    /**
     * Phone state plus call-log read and write, requested together under code 4.
     */
    private static final String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    };
    private static final String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };
    private static final String[] callPermissions = {
            Manifest.permission.CALL_PHONE
    };
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Request code 9 must match the storage case in onPermissionsResult.
     */
    public static void requestStoragePermission(ParentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onStorageAllowed();
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 9);
        }
    }


    /**
     * Request code 8 must match the camera case in onPermissionsResult.
     */
    public static void requestCameraPermission(ParentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onCameraAllowed();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 8);
        }
    }

    /**
     * Request code 4 must match the phone case in onPermissionsResult.
     */
    public static void requestPhonePermission(ParentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, phonePermissions)) {
            activity.onPhoneStateAllowed();
        } else {
            ActivityCompat.requestPermissions(activity, phonePermissions, 4);
        }
    }


    /**
     * Request code 7 must match the location case in onPermissionsResult.
     */
    public static void requestLocationPermission(ParentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.onLocationAllowed();
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 7);
        }
    }


    /**
     * For each code, a result that PermissionUtils counts as granted calls the allowed callback. A
     * refusal for which PermissionUtils reports that a rationale should be shown calls the denied
     * callback. Any other refusal is treated as never ask again. A code not listed here is
     * ignored.
     */
    public static void onPermissionsResult(ParentActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPhoneStateAllowed();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, phonePermissions)) {
                    activity.onPhoneStateDenied();
                } else {
                    activity.onPhoneStateNeverAskAgain();
                }
                break;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onRecordAudioAllowed();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                    activity.onRecordAudioDenied();
                } else {
                    activity.onRecordAudioNeverAskAgain();
                }
                break;
            // The call-permission result only acts when granted by calling callPhone. A refusal
            // calls nothing.
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.callPhone();
                }
                break;
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onLocationAllowed();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                    activity.onLocationDenied();
                } else {
                    activity.onLocationNeverAskAgain();
                }

                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraAllowed();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                    activity.onCameraDenied();
                } else {
                    activity.onCameraNeverAskAgain();
                }

                break;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStorageAllowed();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.onStorageDenied();
                } else {
                    activity.onStorageNeverAskAgain();
                }

                break;
        }
    }
}
