package com.ixvilix.crewmobile.swaps

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** Steps the duty swap tests share. */
internal object SwapSteps {

    /** Today plus [days] as the app writes a date, e.g. "21 Dec 2026". */
    fun day(days: Long): String = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))

    /** Taps the view showing [text] (or its nearest clickable parent) and returns the screen shown next. */
    fun tapText(text: String, root: View = AppDriver.current!!.window.decorView): Activity {
        var view = find(root) { it is TextView && it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        AppDriver.tap(view ?: error("no \"$text\" on " + AppDriver.texts()))
        return AppDriver.follow()
    }

    /** Logs in and opens the duty swaps screen from the home screen's feature bar. */
    fun openDutySwaps(user: String = "hx1001", password: String = "crew1001"): DutySwapsActivity {
        AppDriver.login(user, password)
        tapText("Duty Swaps")
        check(AppDriver.waitUntil { AppDriver.follow() is DutySwapsActivity && list(sent = false) != null })
        return AppDriver.current as DutySwapsActivity
    }

    /** The list of the received or the sent tab. */
    fun list(sent: Boolean): RecyclerView? {
        val screen = AppDriver.current as DutySwapsActivity
        val page = (if (sent) screen.sentFragment else screen.receivedFragment)?.view ?: return null
        return page.findViewById<RecyclerView>(R.id.dutySwapsRecyclerView).takeIf { it.isShown }
    }

    /** The row of a tab whose texts include all of [texts], scrolled into view; null if none. */
    fun rowOrNull(sent: Boolean, vararg texts: String): View? {
        val list = list(sent) ?: return null
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            AppDriver.idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (texts.all { it in texts(row) }) return row
        }
        return null
    }

    fun row(sent: Boolean, vararg texts: String): View =
        rowOrNull(sent, *texts) ?: error("no row with ${texts.toList()}: " + AppDriver.texts())

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        find(root) { if (it is TextView && it.isShown && !it.text.isNullOrBlank()) out += it.text.toString(); false }
        return out
    }

    /** The texts of the dialog in front. */
    fun dialogTexts(): List<String> = texts(frontDialog().window!!.decorView)

    fun frontDialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /** Taps a button of the dialog in front. */
    fun tapDialog(id: Int) = AppDriver.tap(frontDialog().findViewById<View>(id))

    /** Taps the schedule calendar's cell of today plus [days]. */
    fun tapDay(days: Long) {
        val date = Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val cell = find(AppDriver.current!!.window.decorView) {
            val list = it.parent as? RecyclerView
            val holder = list?.getChildViewHolder(it)
            holder is DayHolder && holder.dayExtraInfo?.day?.calendar?.time == date
        }
        AppDriver.tap(cell ?: error("no calendar cell for today + $days"))
    }

    /** The request the server keeps under this id. */
    fun stored(id: String): JsonObject = storedSwaps().first { it.get("id").asString == id }

    fun storedSwaps(): List<JsonObject> = synchronized(AppDriver.server.store()) {
        AppDriver.server.store().`object`("swaps").getAsJsonArray("swaps").map { it.asJsonObject.deepCopy() }
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        if (root.isShown && match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
