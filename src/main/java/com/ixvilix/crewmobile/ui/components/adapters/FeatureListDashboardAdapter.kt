/*
 * Drives a RecyclerView of dashboard feature tiles from a list of labels. On construction each
 * label is paired with an enabled flag read from the CrewMobileApplication permission getters, and
 * the resulting map, after UiUtil.sort, fixes both the row count and the row order. Binding reads
 * the key at a position, styles the row as enabled or disabled, shows any badge text stored for
 * that label and, for the leave row only, can swap the icon for a progress bar. The badge and
 * progress methods find a feature's position by walking the same key order, then refresh just that
 * row, so they rely on map order matching adapter positions.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.FeatureClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * featureList is read only while the feature map is built; after that, rows come from the map's
 * keys.
 */
class FeatureListDashboardAdapter(
    private val mContext: Context,
    private val featureList: ArrayList<String>,
    private var listener: FeatureClickListener
) : RecyclerView.Adapter<FeatureListDashboardAdapter.ViewHolder>() {

    // For handling badge
    private var mapFeatureBadge: HashMap<String, String> = HashMap<String, String>()
    // Map of all enable/disable features
    var mapEnableAndDisabledFeature: LinkedHashMap<String, Boolean> = LinkedHashMap<String, Boolean>()
    private set
    // Boolean value indicating if this should be visible or not, it appears when loading leave data
    var progressForLeaveShouldBeVisible = false
    private set
    /**
     * Holds whichever item view was inflated last and is reassigned on every inflate; rows are
     * reached through their ViewHolder instead.
     */
    private var view : View? = null

    /**
     * Runs before the secondary constructor's body, so the feature map is already filled when that
     * constructor starts.
     */
    init {
        createMapEnableAndDisabledFeature()
    }

    constructor (
        context: Context,
        featureList: ArrayList<String>,
        listener: FeatureClickListener,
        mapFeatureBadge: HashMap<String, String>
    ): this (context, featureList, listener) {
        // Replaces the empty default badge map, so entries already in the passed map appear on the
        // first bind of the matching label.
        this.mapFeatureBadge = mapFeatureBadge
        // Builds the map again; labels already present are overwritten in place with the same
        // flags, and the result is passed through UiUtil.sort once more.
        createMapEnableAndDisabledFeature ()
    }

    /**
     * Compares each label with localized string resources, so a feature is recognised by its
     * displayed text, and the finished map is replaced by what UiUtil.sort returns.
     */
    private fun createMapEnableAndDisabledFeature() {
        val application: CrewMobileApplication = mContext.applicationContext as CrewMobileApplication
        // Create the items for the recyclerview
        for (feature in featureList) {
            if (feature.equals(mContext.getString(R.string.feature_bar_functionality_trade_board))) {
                mapEnableAndDisabledFeature[feature] = application.isCanSeeTradeBoard
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_duty_swap))) {
                mapEnableAndDisabledFeature[feature] = application.isCanSeeDutySwap
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_leave))) {
                mapEnableAndDisabledFeature[feature] = application.isCanSeeLeaveManager
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_chat))) {
                mapEnableAndDisabledFeature[feature] = application.isChatEnabled
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_profile))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeProfileBasicInfo()
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_documents))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeProfileDocuments()
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_qualifications))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeProfileQualifications()
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_statistics))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeStatistics()
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_recency))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeRecencies()
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_pairing_in_advance))) {
                mapEnableAndDisabledFeature[feature] = application.canSeePairingInAdvance
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_off_day_requests))) {
                mapEnableAndDisabledFeature[feature] = application.canSeeOffDayRequests
            } else if (feature.equals(mContext.getString(R.string.feature_bar_functionality_open_time))) {
                mapEnableAndDisabledFeature[feature] = application.isCanSeeOpenTime
            } else {
                // Labels that match none of the twelve resources checked above count as enabled.
                mapEnableAndDisabledFeature[feature] = true
            }
        }
        // Sort map
        mapEnableAndDisabledFeature = UiUtil.sort(mapEnableAndDisabledFeature)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_feature_bar, parent, false)
        // view was assigned on the line before, so the non-null assertion cannot fail here.
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds by the holder's current adapter position rather than the position argument.
        populateRow(holder.bindingAdapterPosition, holder)
    }

    override fun getItemCount(): Int {
        // Counts the map, which keeps one entry per label even when featureList holds duplicates,
        // so every position has a row to populate.
        return mapEnableAndDisabledFeature.size
    }

    // region: "View holder" class that hold a reference to each of the views used
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: SparkFontTextView = itemView.findViewById<View>(R.id.featureIcon) as SparkFontTextView
        val title: SparkFontTextView = itemView.findViewById<View>(R.id.featureTitle) as SparkFontTextView
        val background: ImageView = itemView.findViewById<View>(R.id.featureBackground) as ImageView
        val badge: TextView = itemView.findViewById<View>(R.id.featureBadge) as TextView
        val progressBar: ProgressBar = itemView.findViewById<View>(R.id.featureProgressBar) as ProgressBar
    }
    //endregion

    override fun getItemId(value: Int): Long {
        // Every position reports the same id, 0.
        return 0
    }

    // region: Badge methods
    fun showBadgeWithText(text: String, feature: String) {
        // The key set's iteration order is the order populateRow uses with elementAt, so the loop
        // index equals the row's adapter position; for keys [A, B, C] and feature C the text is
        // stored under C and row 2 is refreshed. A feature not in the map stores nothing and
        // refreshes nothing.
        val itemList : MutableSet<String>  = mapEnableAndDisabledFeature.keys
        for ((counter, item) in itemList.withIndex()) {
            if (item == feature) {
                mapFeatureBadge[item] = text
                notifyItemChanged(counter)
                break
            }
        }
    }

    fun hideBadge(feature: String) {
        val itemList : MutableSet<String>  = mapEnableAndDisabledFeature.keys
        for ((counter, item) in itemList.withIndex()) {
            if (item == feature) {
                // Removes the stored text so the next bind of that row hides the badge view.
                mapFeatureBadge.remove(feature)
                notifyItemChanged(counter)
                break
            }
        }
    }
    // endregion

    // region: Helpers methods
    @SuppressLint("DefaultLocale")
    fun populateRow(position: Int, holder: ViewHolder) {
        // Positions at or beyond the map size leave the holder untouched.
        if (position < mapEnableAndDisabledFeature.size) {
            // elementAt walks the key set from its start, so the key order fixed when the map was
            // built decides which feature each row shows.
            val feature: String = mapEnableAndDisabledFeature.keys.elementAt(position)
            holder.title.text = feature
            val icon = getIcon(feature)

            holder.icon.text = icon

            // Set progress bar visible if it is in process
            if (feature.equals(mContext.getString(R.string.feature_bar_functionality_leave))) {
                if (progressForLeaveShouldBeVisible) {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.icon.visibility = View.GONE
                } else {
                    holder.progressBar.visibility = View.GONE
                    holder.icon.visibility = View.VISIBLE
                }
            } else {
                holder.progressBar.visibility = View.GONE
                holder.icon.visibility = View.VISIBLE
            }

            holder.background.contentDescription = feature

            // The key came from the map itself, so this lookup finds an entry.
            val isEnable = mapEnableAndDisabledFeature[feature]!!
            // Enabled and disabled rows differ only in circle drawable, icon background and text
            // colours; both still get a click listener.
            if (isEnable) {
                holder.background.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_in))
                holder.icon.background = ContextCompat.getDrawable(mContext, R.color.receivedChatBubble)
                holder.icon.setTextColor(ContextCompat.getColor(mContext, R.color.secondaryBodyText))
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.secondaryBodyText))
            } else {
                holder.background.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.feature_bar_circle_not_active))
                holder.icon.background = ContextCompat.getDrawable(mContext, R.color.inactiveFeatureBackground)
                holder.icon.setTextColor(ContextCompat.getColor(mContext, R.color.cardHighlights))
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.cardHighlights))
            }

            // A new listener is attached on each bind and captures this row's feature label.
            holder.itemView.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {

                override fun onSingleClick(view: View?) {
                    // While the leave progress bar is showing, clicks on the leave row are
                    // dropped; all other rows forward the click even when disabled, passing false.
                    if (feature.equals(mContext.getString(R.string.feature_bar_functionality_leave))) {
                        if (!progressForLeaveShouldBeVisible) {
                            // Reads the flag from the map at click time rather than reusing the
                            // value read at bind.
                            val isEnable = mapEnableAndDisabledFeature[feature]!!
                            handleFeatureClick(feature, isEnable)
                        }
                    } else {
                        val isEnable = mapEnableAndDisabledFeature[feature]!!
                        handleFeatureClick(feature, isEnable)
                    }
                }
            }))

            // Shows whatever text is stored under this label; rows with no entry hide the badge.
            if (!mapFeatureBadge.isEmpty() && mapFeatureBadge.containsKey(feature)) {
                holder.badge.visibility = View.VISIBLE
                holder.badge.text = mapFeatureBadge[feature]
            } else {
                holder.badge.visibility = View.GONE
            }
        }
    }

    private fun getIcon(feature: String): CharSequence? {
        return FeatureBarUtils.getInstance().getIcon(feature, mContext)
    }

    fun handleFeatureClick(feature: String, isEnable: Boolean) {
        // The listener receives disabled features too, along with their flag, so it decides what a
        // click on a disabled tile does.
        listener.featureClicked(feature, isEnable)
    }

    fun hideProgressForLeaves() {
        val itemList : MutableSet<String>  = mapEnableAndDisabledFeature.keys
        for ((counter, item) in itemList.withIndex()) {
            // The flag changes only when the leave label is among the keys; with no leave row this
            // call changes nothing and refreshes nothing.
            if (item == mContext.getString(R.string.feature_bar_functionality_leave)) {
                progressForLeaveShouldBeVisible = false
                notifyItemChanged(counter)
            }
        }
    }

    fun showProgressForLeaves() {
        val itemList : MutableSet<String> = mapEnableAndDisabledFeature.keys
        for ((counter, item) in itemList.withIndex()) {
            if (item == mContext.getString(R.string.feature_bar_functionality_leave)) {
                // populateRow reads this flag on the leave row's next bind, which
                // notifyItemChanged triggers, and the click handler reads it to ignore taps while
                // loading.
                progressForLeaveShouldBeVisible = true
                notifyItemChanged(counter)
            }
        }
    }
    // endregion
}
