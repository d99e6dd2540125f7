package com.ixvilix.crewmobile.notifications

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Retrofit tells Android from the JVM by the VM name, so under Robolectric it hands responses to
 * the app on OkHttp's threads. On a device they arrive on the main thread; this gives Retrofit that
 * executor (used with instrumentedPackages = ["retrofit2"]).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class ShadowRetrofitPlatform {

    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
