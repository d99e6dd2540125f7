/*
 * Checks the profile's sub-screens against the fake server's data for two users. `visit` opens a
 * screen from the profile, waits for its texts, then goes back so the next visit starts from the
 * profile again. One test copies the statistics through a Parcel before visiting. Another checks
 * that a user without the statistics permission stays on the profile.
 */
package com.ixvilix.crewmobile.profile

import android.os.Parcel
import com.ixvilix.crewmobile.ProfileDetailsActivity
import com.ixvilix.crewmobile.ProfileDocumentsActivity
import com.ixvilix.crewmobile.ProfileQualificationsActivity
import com.ixvilix.crewmobile.ProfileStatisticsActivity
import com.ixvilix.crewmobile.data.model.statistics.Statistics
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    @After
    fun tearDown() = AppDriver.reset()

    /**
     * Returns whether all the texts showed within the wait, so callers can assert with the
     * screen's texts as the message.
     */
    private fun shows(vararg texts: String) = AppDriver.waitUntil { AppDriver.texts().containsAll(texts.toList()) }

    /** Opens a screen from the profile, checks what it shows and goes back. */
    private fun visit(id: Int, screen: Class<*>, vararg texts: String) {
        // `tapTo` returns the activity in front after the tap; `isInstance` checks the expected
        // screen opened.
        assertTrue(screen.isInstance(ProfileSteps.tapTo(id)))
        assertTrue(AppDriver.texts().toString(), shows(*texts))
        AppDriver.current!!.onBackPressed()
        // `follow` after going back, so the next tap acts on the profile screen again.
        AppDriver.follow()
    }

    @Test
    fun detailsDocumentsQualificationsAndStatisticsShowTheServersData() {
        AppDriver.login()
        ProfileSteps.openFeature("Profile")
        // one expiring document and one expiring qualification are counted on the cards
        assertTrue(shows("1", "Documents", "Qualifications"))
        visit(R.id.showDetailsButton, ProfileDetailsActivity::class.java,
            "Alex Wong", "+852 5555 1001", "12 Example Street\nFlat 8B,\nHong Kong", "Jamie Wong", "Spouse",
            "Languages", "English, Cantonese", "Life jacket size")
        visit(R.id.documentsCard, ProfileDocumentsActivity::class.java, "VISA", "Number: JV-0088", "MEDICAL", "Number: MED-1001")
        visit(R.id.qualificationsCard, ProfileQualificationsActivity::class.java, "A330 Type Rating", "Dangerous Goods")
        visit(R.id.statisticsCard, ProfileStatisticsActivity::class.java,
            "Current month", "Block hours", "45\u200Ah 30\u200Amin", "Sectors", "14")
    }

    /** The statistics come back from a saved state (a parcel, as after process death) and keep their display types. */
    @Test
    fun statisticsRestoredFromAParcelKeepTheirDisplayTypes() {
        AppDriver.login()
        ProfileSteps.openFeature("Profile")
        val app = AppDriver.current!!.application as CrewMobileApplication
        val parcel = Parcel.obtain()
        parcel.writeParcelable(app.statistics, 0)
        // Rewinds to the start before reading; otherwise the read would begin at the end of the
        // written data.
        parcel.setDataPosition(0)
        // Replaces the app's statistics with the copy read back, so the visit below shows the
        // restored object.
        app.statistics = parcel.readParcelable(Statistics::class.java.classLoader)
        parcel.recycle()
        visit(R.id.statisticsCard, ProfileStatisticsActivity::class.java, "Block hours", "45\u200Ah 30\u200Amin", "Sectors", "14")
    }

    @Test
    fun customAttributesShowForAUserWithoutContacts() {
        // The second user has no contacts and lacks the statistics permission.
        AppDriver.login("pg2001", "crew2001")
        ProfileSteps.openFeature("Profile")
        visit(R.id.showDetailsButton, ProfileDetailsActivity::class.java, "Niran Suk", "Languages", "Thai, English")
    }

    @Test
    fun statisticsStayClosedToAUserWithoutThePermission() {
        AppDriver.login("pg2001", "crew2001")
        val profile = ProfileSteps.openFeature("Profile")
        // Identity check: the tap left the same profile activity in front and opened no screen.
        assertTrue(ProfileSteps.tapTo(R.id.statisticsCard) === profile)
        assertTrue(AppDriver.texts().toString(), shows(profile.getString(R.string.feature_bar_functionality_turned_off)))
    }
}
