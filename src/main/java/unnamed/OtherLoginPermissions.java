/*
 * Gates the phone call of an OtherLoginFragment on CALL_PHONE. If the permission is held it calls
 * at once; otherwise it asks and calls after a granted result.
 */
package unnamed;

import android.Manifest;

import com.welrotra.fragment.OtherLoginFragment;

public final class OtherLoginPermissions {
  private static final String[] CALL_PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};

  public static void requestCallPhonePermission(OtherLoginFragment otherLoginFragment) {
    if (PermissionUtils.hasSelfPermissions(otherLoginFragment.getActivity(), CALL_PHONE_PERMISSIONS)) {
      otherLoginFragment.callPhone();
    } else {
      otherLoginFragment.requestPermissions(CALL_PHONE_PERMISSIONS, 3);
    }
  }

  public static void onPermissionResult(OtherLoginFragment otherLoginFragment, int requestCode,
                                 int[] grantResults) {
    switch (requestCode) {
      // Code 3 must match the request code passed to requestPermissions above; other codes are
      // ignored.
      case 3:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          otherLoginFragment.callPhone();
        }
        break;
    }
  }
}
