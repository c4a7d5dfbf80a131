/*
 * Gates six groups of Android runtime permissions for a ParentActivity. Each request method runs
 * the matching activity action at once when its whole group is already granted, and otherwise asks
 * the system, tagging the request with a fixed code from 10 to 15. The activity has to forward its
 * permission results to onRequestPermissionsResult, which maps the code back to the group and runs
 * the same action on a grant. For every group except call phone, a denial is reported either as a
 * plain denial or as never-ask-again, depending on whether a rationale would still be shown.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.fennetor.v2.activity.ParentActivity;

public final class PermissionRequester2 {

    /**
     * Request code 10; all three must be granted before readPhoneStatus runs.
     */
    private static final String[] phoneStatusPermissions = {
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG
    };

    /**
     * Request code 11, action recordAudio.
     */
    private static final String[] recordAudioPermissions = {
        Manifest.permission.RECORD_AUDIO
    };

    /**
     * Request code 12, action startCallPhone.
     */
    private static final String[] callPhonePermissions = {
        Manifest.permission.CALL_PHONE
    };

    /**
     * Request code 13; both fine and coarse location are checked together.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Request code 14, action takeCamera.
     */
    private static final String[] cameraPermissions = {
        Manifest.permission.CAMERA
    };

    /**
     * Request code 15; read and write storage are checked together.
     */
    private static final String[] storagePermissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requestStorage(ParentActivity activity)
    {
        // The whole group is checked at once, so one missing permission leads to a system request
        // for the full array.
        if(PermissionUtils.hasSelfPermissions(activity, storagePermissions))
        {
            activity.writeStorage();
        }
        else{
            // The code 15 must match the storage case in onRequestPermissionsResult; changing only
            // one of them means the result is never handled.
            ActivityCompat.requestPermissions(activity, storagePermissions, 15);
        }
    }

    public static void requestCamera(ParentActivity activity)
    {
        if(PermissionUtils.hasSelfPermissions(activity, cameraPermissions))
        {
            activity.takeCamera();
        }
        else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 14);
        }
    }

    public static void requestRecordAudio(ParentActivity activity)
    {
        if(PermissionUtils.hasSelfPermissions(activity, recordAudioPermissions))
        {
            activity.recordAudio();
        }
        else {
            ActivityCompat.requestPermissions(activity, recordAudioPermissions, 11);
        }
    }

    public static void requestCallPhone(ParentActivity activity)
    {
        if(PermissionUtils.hasSelfPermissions(activity, callPhonePermissions))
        {
            activity.startCallPhone();
        }
        else {
            ActivityCompat.requestPermissions(activity, callPhonePermissions, 12);
        }
    }

    public static void requestReadPhoneStatus(ParentActivity activity)
    {
        if(PermissionUtils.hasSelfPermissions(activity, phoneStatusPermissions))
        {
            activity.readPhoneStatus();
        }
        else {
            ActivityCompat.requestPermissions(activity, phoneStatusPermissions, 10);
        }
    }

    public static void requestLocation(ParentActivity activity)
    {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.startRequestLocation();
        }
        else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 13);
        }
    }

    /**
     * requestCode values are the literals used by the request methods above; any other code falls
     * to default and is ignored. Whether the request counts as granted is decided by
     * PermissionUtils.verifyPermissions from grantResults.
     */
    public static void onRequestPermissionsResult(ParentActivity activity, int requestCode, int[] grantResults)
    {
        switch(requestCode)
        {
            // A denied call-phone request produces no further callback.
            case 12:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.startCallPhone();
                }
            }
            break;

            case 11:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.recordAudio();
                }
                else
                {
                    // After a denial, no rationale to show is taken as never-ask-again; otherwise
                    // it counts as a plain denial that may be asked again.
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, recordAudioPermissions))
                    {
                        activity.onRecordAudioNeverAskAgain();
                    }
                    else {
                        activity.onRecordAudioDenied();
                    }
                }
            }
            break;

            case 13:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.startRequestLocation();
                }
                else
                {
                    // Same split as the audio case, applied to the location group.
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions))
                    {
                        activity.onLocNeverAskAgain();
                    }
                    else {
                        activity.onLocDenied();
                    }
                }
            }
            break;

            case 10:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.readPhoneStatus();
                }
                else
                {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, phoneStatusPermissions))
                    {
                        activity.onPhoneStatusNeverAskAgain();
                    }
                    else {
                        activity.onPhoneStatusDenied();
                    }
                }
            }
            break;

            case 14:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.takeCamera();
                }
                else
                {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions))
                    {
                        activity.onTakeCameraNeverAskAgain();
                    }
                    else {
                        activity.onTakeCameraDenied();
                    }
                }
            }
            break;

            // Storage result: a grant runs writeStorage, the same action requestStorage runs when
            // permission is already held.
            case 15:
            {
                if(PermissionUtils.verifyPermissions(grantResults))
                {
                    activity.writeStorage();
                }
                else
                {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions))
                    {
                        activity.onStorageNeverAskAgain();
                    }
                    else {
                        activity.onStorageDenied();
                    }
                }
            }
            break;


            default:
                break;
        }
    }
}
