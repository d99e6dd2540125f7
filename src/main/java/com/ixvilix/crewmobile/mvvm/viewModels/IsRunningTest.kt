package com.ixvilix.crewmobile.mvvm.viewModels

object IsRunningTest {
    // True when Espresso is on the classpath, i.e. running under UI tests
    val isRunningTest: Boolean by lazy {
        // The lazy delegate caches the first result for the whole process.
        try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
