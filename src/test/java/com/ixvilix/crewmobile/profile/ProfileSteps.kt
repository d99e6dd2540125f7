package com.ixvilix.crewmobile.profile

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps the profile and settings tests share. */
internal object ProfileSteps {

    /** Taps a feature in the screen's feature bar (scrolling it along) and returns the screen it opens. */
    fun openFeature(label: String): Activity {
        // the dashboard's own feature bar on the home screen, the bottom bar on the others
        val bar = AppDriver.current!!.findViewById<RecyclerView>(R.id.recyclerViewFeatures)
            ?: AppDriver.view<RecyclerView>(R.id.recyclerViewFeaturesBottom)
        for (position in 0 until bar.adapter!!.itemCount) {
            bar.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val item = bar.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.featureTitle).text.toString() == label) {
                AppDriver.tap(item)
                return AppDriver.follow()
            }
        }
        error("no feature $label in the bar of " + AppDriver.current)
    }

    /** Taps a view of the current screen and returns the screen shown next. */
    fun tapTo(id: Int): Activity {
        AppDriver.tap(id)
        return AppDriver.follow()
    }
}
