package com.ixvilix.crewmobile.schedule

import com.ixvilix.crewmobile.CrewMemberListActivity
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.FlightTrainingDetailsActivity
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.testing.YearEnd
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.experimental.categories.Category
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

class DetailsTest : ScheduleScreenTest() {

    private val today = LocalDate.now()

    private fun back() {
        AppDriver.tap(R.id.backArrow)
        AppDriver.follow()
        AppDriver.waitUntil(1000) { false }
    }

    /** Tapping a flight, a hotel and a training flight in the day list opens their details. */
    @Test
    fun tappingAnActivityShowsItsDetails() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.plusDays(1))
        assertTrue(ScheduleSteps.tapActivity("HX610") is DetailsActivity)
        assertEquals(emptyList<String>(), listOf("Flight details", "HX 610", "Aircraft B-LNC", "HKG", "NRT") - AppDriver.texts().toSet())
        back()
        ScheduleSteps.tapActivity("Narita Airport Crew Hotel")
        assertEquals(emptyList<String>(), listOf("Hotel details", "Narita Airport Crew Hotel", "1-1 Example, Narita", "+81 476 00 0000") - AppDriver.texts().toSet())
        back()
        ScheduleSteps.tapDay(today.plusDays(6))
        ScheduleSteps.tapActivity("HX780")
        assertTrue(AppDriver.texts().contains("Training today"))
        AppDriver.tap(R.id.link)
        assertTrue(AppDriver.follow() is FlightTrainingDetailsActivity)
        AppDriver.waitUntil(1000) { false }
        assertEquals(emptyList<String>(), listOf("Training details", "LC", "Line check", "TRAINEE") - AppDriver.texts().toSet())
    }

    /** On 31 Dec 2027 (the year-end run), the flight of 5 days earlier is in 2027, not in the week's year (2028). */
    @Test
    @Category(YearEnd::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFlightInTheYearsLastWeekShowsItsYear() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.minusDays(5))
        ScheduleSteps.tapActivity("HX252")
        assertTrue(AppDriver.texts().toString(), "Sunday, 26 Dec 2027" in AppDriver.texts())
    }

    /** The crew list of a flight comes from the server: every crew member rostered on it. */
    @Test
    fun crewOfAFlight() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.plusDays(6))
        ScheduleSteps.tapActivity("HX779")
        AppDriver.tap(R.id.viewCrewListButton)
        assertTrue(AppDriver.follow() is CrewMemberListActivity)
        AppDriver.waitUntil(4000) { AppDriver.texts().contains("Sam Lee") }
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(listOf("Alex Wong", "Acting: FO", "Sam Lee", "Acting: CPT", "ID: 1002")))
    }

    /** In the crew list's icon sheet, a glyph tapped after a flag (drawn in the text font) is drawn in the icon font again. */
    @Test
    fun aGlyphIconAfterAFlagIsDrawnInTheIconFont() {
        crewOfAFlight()
        val list = AppDriver.current as CrewMemberListActivity
        val icon = { name: String -> ProfileQualification(JSONObject(mapOf("name" to name, "icon" to name, "description" to name)), true) }
        list.iconClicked(icon("flag australia"))
        AppDriver.idle()
        assertEquals("roboto", AppDriver.view<SparkFontTextView>(R.id.iconOnBottomSheet).customFont)
        list.iconClicked(icon("plane"))
        AppDriver.idle()
        assertEquals("special_icon", AppDriver.view<SparkFontTextView>(R.id.iconOnBottomSheet).customFont)
    }
}
