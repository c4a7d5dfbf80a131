/*
 * Places the support call from MoreFragment only when the CALL_PHONE permission is held, otherwise
 * requesting it with code 1. MoreFragment forwards its permission results here, and only a granted
 * code 1 places the call.
 */
package unnamed;

final class MoreFragmentPermissionsHelper {
    private static final String[] CALL_PHONE_PERMISSIONS = {"android.permission.CALL_PHONE"};

    static void requestCallPhone(MoreFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_PHONE_PERMISSIONS)) {
            fragment.callPhone();
        } else {
            // Request code 1 must match the case below, or a granted permission would not place
            // the call.
            fragment.requestPermissions(CALL_PHONE_PERMISSIONS, 1);
        }
    }

    static void onCallPhonePermissionResult(MoreFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // CALL_PHONE permission has been granted, the call can be placed
                    fragment.callPhone();
                }
                break;
        }
    }
}
