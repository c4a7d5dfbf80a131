/*
 * Places the support call from JiaChuLoginFragment only once the CALL_PHONE permission is held,
 * requesting it with code 0 if missing. The fragment must forward its permission result to
 * onCallPhonePermissionResult to finish the call.
 */
package unnamed;

import com.welrotra.fragment.JiaChuLoginFragment;

public final class JiaChuLoginFragmentPermissions {
    private static final String[] CALL_PHONE_PERMISSIONS = {"android.permission.CALL_PHONE"};

    public static void requestCallPhone(JiaChuLoginFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_PHONE_PERMISSIONS)) {
            fragment.callPhone();
        } else {
            // The result comes back to the fragment with request code 0, which
            // onCallPhonePermissionResult matches.
            fragment.requestPermissions(CALL_PHONE_PERMISSIONS, 0);
        }
    }

    public static void onCallPhonePermissionResult(JiaChuLoginFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // CALL_PHONE permission has been granted, the call can be placed
                    fragment.callPhone();
                }
                break;
        }
    }
}
