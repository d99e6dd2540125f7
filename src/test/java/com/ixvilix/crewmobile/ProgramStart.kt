package com.ixvilix.crewmobile

import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (not part of the test run): starts the app under Robolectric from the
 * manifest's launcher against the stand-in backend and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    @Test
    fun start() {
        val screen = AppDriver.launch()
        println("Backend: " + AppDriver.server.baseUrl())
        println("Screen: " + screen.javaClass.simpleName)
        AppDriver.texts().forEach { println("  " + it) }
        println("Screenshot: " + AppDriver.screenshot(File("target/screens/start.png")).absolutePath)
        AppDriver.reset()
    }
}
