/*
 * Lists feature-bar feature names, each with a font-glyph icon, so the user can pick a replacement
 * feature. Rows are loaded from FeatureBarUtils through initCells, or from a list the caller
 * passes to changeSetWithFeatureBarItemsForConfigurableCell, which also records the cell being
 * replaced. Both paths drop the home feature when the adapter is for a configurable cell. A row
 * tap reports the pending cell and the chosen feature to the listener only while cellToBeChanged
 * is set, then clears it.
 */
package com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker.DashboardMakerCellChosenListener
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class DashboardMakerFeatureBarBottomSheetAdapter(private val mContext: Context) : RecyclerView.Adapter<DashboardMakerFeatureBarBottomSheetAdapter.Holder>() {

    /**
     * Only this constructor loads rows; with the primary constructor alone the list stays empty
     * and listener null. The flag is assigned before initCells so home is already filtered out on
     * the first load.
     */
    constructor(context: Context, listener: DashboardMakerCellChosenListener, isForConfigurableCell: Boolean) : this(context) {
        this.listener = listener
        this.isForConfigurableCell = isForConfigurableCell
        initCells()
    }

    var listener: DashboardMakerCellChosenListener? = null
        private set

    /**
     * Display names in row order. They are compared against string resources, so only exact
     * matches get an icon or get filtered out.
     */
    private var featureBarCells: ArrayList<String> = ArrayList()
    var cellToBeChanged: String? = null
    /**
     * Passed unchanged to the listener on each tap; it starts at 0 and only this class can assign
     * it.
     */
    var previousFeatureBarPosition: Int = 0
        private set
    var isForConfigurableCell = false
        private set

    /**
     * clear() empties the old list before a new one replaces it, so anything still holding the old
     * instance sees it emptied.
     */
    fun initCells() {
        featureBarCells.clear()
        featureBarCells = ArrayList()
        val featureBarManager = FeatureBarUtils.getInstance()
        featureBarCells.addAll(featureBarManager.getFeatures(null))
        removeHomeForConfigurable()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dashboard_feature_bar, parent, false)
        return Holder(view)
    }


    override fun getItemCount(): Int {
        return featureBarCells.size
    }

    /**
     * A new SingleClickListener is attached on every bind, replacing the one left on a recycled
     * row.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val feature = featureBarCells[position]
        holder.title.text = feature
        holder.icon.text = getIcon(feature)
        holder.badge.visibility = View.GONE

        holder.itemView.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {

                // Taps do nothing while no cell is pending. Clearing it afterwards means a second
                // tap is ignored until a new cell is set.
                cellToBeChanged?.let { cell ->
                    listener?.onFeatureItemCellClick(cell, feature, previousFeatureBarPosition, isForConfigurableCell)
                    cellToBeChanged = null
                }

            }
        })
        )
    }


    /**
     * Compares the name with each functionality string in turn and returns the glyph text of the
     * first match. For example, the schedule text yields the calendar string; an unknown name
     * yields an empty string and a blank icon.
     */
    private fun getIcon(feature: String): CharSequence {
        if (feature == mContext.getString(R.string.feature_bar_functionality_home)) {
            return mContext.getString(R.string.home)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_schedule)) {
            return mContext.getString(R.string.calendar)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_duty_swap)) {
            return mContext.getString(R.string.users_swap)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_trade_board)) {
            return mContext.getString(R.string.users_global)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_chat)) {
            return mContext.getString(R.string.social_wechat)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_profile)) {
            return mContext.getString(R.string.user)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_settings)) {
            return mContext.getString(R.string.cog)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_notifications)) {
            return mContext.getString(R.string.bell)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_documents)) {
            return mContext.getString(R.string.documents)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_qualifications)) {
            return mContext.getString(R.string.tags)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_recency)) {
            return mContext.getString(R.string.tag_calendar)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_statistics)) {
            return mContext.getString(R.string.data_bars)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_leave)) {
            return mContext.getString(R.string.calendar_star)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_cwp_link)) {
            return mContext.getString(R.string.link)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_pairing_in_advance)) {
            return mContext.getString(R.string.search_globe_airplane)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_off_day_requests)) {
            return mContext.getString(R.string.star)
        } else if (feature == mContext.getString(R.string.feature_bar_functionality_open_time)) {
            return mContext.getString(R.string.pet_paw)
        }
        return ""
    }


    /**
     * The !! makes construction throw if the row layout lacks any of the three ids.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<SparkFontTextView>(R.id.featureIcon)!!
        val title = itemView.findViewById<SparkFontTextView>(R.id.featureTitle)!!
        val badge = itemView.findViewById<TextView>(R.id.featureBadge)!!
    }

    /**
     * Refills the rows in place. The pending cell is also removed so the same feature cannot be
     * picked; only its first occurrence goes. A null cell skips that step and leaves taps
     * inactive.
     */
    fun changeSetWithFeatureBarItemsForConfigurableCell(cellToBeChanged: String?, features: ArrayList<String>) {
        this.cellToBeChanged = cellToBeChanged
        featureBarCells.clear()
        featureBarCells.addAll(features)
        removeHomeForConfigurable()
        cellToBeChanged?.let {
            featureBarCells.remove(it)
        }

        notifyDataSetChanged()
    }

    /**
     * Removes only the first home entry, and only when the flag was set by the secondary
     * constructor.
     */
    private fun removeHomeForConfigurable() {
        if (isForConfigurableCell) {
            featureBarCells.remove(mContext.getString(R.string.feature_bar_functionality_home))
        }
    }

}
