/*
 * Routes a call request from WebViewFragment through the runtime CALL_PHONE check. It dials at
 * once when the permission is held, and otherwise requests it under code 21.
 */
package unnamed;

import android.Manifest;

final class PhonePermissionHelper
{
    private static final String[] callPhonePermissions = { Manifest.permission.CALL_PHONE };

    static void requestCallPermission(WebViewFragment target)
    {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions))
        {
            target.dialStoredPhone();
        }
        else
        {
            target.requestPermissions(callPhonePermissions, 21);
        }
    }

    static void handlePermissionResult(WebViewFragment target, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            // Only code 21, the one used by requestCallPermission, is handled here. The stored
            // number is dialled only if PermissionUtils accepts the grant results.
            case 21:
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.dialStoredPhone();
                break;
        }
    }
}
