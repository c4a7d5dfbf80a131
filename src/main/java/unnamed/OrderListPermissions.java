/*
 * Gates the phone call of an OrderListFragment on CALL_PHONE. If the permission is held it calls
 * at once; otherwise it asks and calls after a granted result.
 */
package unnamed;

import android.Manifest;

import com.welrotra.fragment.OrderListFragment;

public final class OrderListPermissions {
  private static final String[] CALL_PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};

  public static void requestCallPhonePermission(OrderListFragment orderListFragment) {
    if (PermissionUtils.hasSelfPermissions(orderListFragment.getActivity(), CALL_PHONE_PERMISSIONS)) {
      orderListFragment.callPhone();
    } else {
      orderListFragment.requestPermissions(CALL_PHONE_PERMISSIONS, 2);
    }
  }

  public static void onPermissionResult(OrderListFragment orderListFragment, int requestCode,
                                 int[] grantResults) {
    switch (requestCode) {
      // Code 2 must match the request code passed to requestPermissions above; other codes are
      // ignored.
      case 2:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          orderListFragment.callPhone();
        }
        break;
    }
  }
}
