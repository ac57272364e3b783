package testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets Retrofit run as on a phone: it takes its Android platform, which answers enqueued calls on
 * the main thread, only on a Dalvik VM, and under the host it would answer on OkHttp's threads.
 * Set for every test and start in robolectric.properties.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class AndroidRetrofit {

    @Implementation
    protected static Object findPlatform() {
        return ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(AndroidRetrofit.class.getClassLoader(), "retrofit2.Platform$Android"));
    }
}
