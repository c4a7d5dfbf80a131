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
 * Marks a class whose methods carry NeedsPermission, OnPermissionDenied and OnNeverAskAgain.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
