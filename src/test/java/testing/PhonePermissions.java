package testing;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Lets the app's own permissions be granted as on a phone: Robolectric grants the app every
 * permission its manifest uses, where a phone never grants one that no installed package declares
 * (the platform's, android.*, it does not list). Set for every test and start in
 * robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PhonePermissions extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int checkPermission(String permName, String pkgName) {
        try {
            if (!permName.startsWith("android.")) {
                getPermissionInfo(permName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return PackageManager.PERMISSION_DENIED;
        }
        return super.checkPermission(permName, pkgName);
    }
}
