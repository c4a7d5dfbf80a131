/*
 * Stand-in for the runtime-permissions annotation library, which no registry here serves: the
 * annotation only. Nothing reads it; the app's own *Permissions / PermissionRequester classes ask
 * for the permissions and call the annotated methods.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method to run when the user denies the permissions.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    /**
     * The permissions, as in the matching NeedsPermission.
     */
    String[] value();
}
