/*
 * Logs in, opens the profile, then simulates choosing a new avatar. The camera permission is
 * granted and the chooser result is fed straight back to the profile with a JPEG file. The test
 * then waits for the photo view to replace the initials and for the server to store exactly one
 * avatar. Native graphics mode lets the Bitmap be really encoded to JPEG.
 */
package com.ixvilix.crewmobile.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.ixvilix.crewmobile.ProfileActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun profileShowsTheUserAndTheNewAvatarOnceUploaded() {
        AppDriver.login()
        val profile = ProfileSteps.openFeature("Profile")
        assertTrue(profile is ProfileActivity)
        assertTrue(AppDriver.texts().containsAll(listOf("Alex Wong", "First Officer", "1001")))

        // the user allows the camera, then picks a picture in the system chooser
        val app = RuntimeEnvironment.getApplication()
        // Granted before the tap, so tapping the image goes on to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        AppDriver.tap(R.id.profileImage)
        // The chooser intent the profile started; `receiveResult` below answers it as if the user
        // had picked the file.
        val chooser = shadowOf(profile).nextStartedActivityForResult
        val picture = File(app.cacheDir, "picked.jpg")
        // An 800×600 ARGB bitmap written as JPEG at quality 90.
        picture.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        // A longer wait of 20000 ms, since the picture is processed and uploaded before the photo
        // view shows.
        assertTrue(AppDriver.waitUntil(20000) { AppDriver.view<View>(R.id.profile_image_with_photo).isShown })
        assertEquals(View.GONE, AppDriver.view<View>(R.id.profile_image_initials).visibility)
        // Exactly one avatar in the server's store: one upload, no duplicate.
        assertEquals(1, AppDriver.server.store().`object`("avatars").size())
    }
}
