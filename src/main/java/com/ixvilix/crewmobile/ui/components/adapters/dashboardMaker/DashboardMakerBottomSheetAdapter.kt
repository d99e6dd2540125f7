/*
 * Supplies the chips of a bottom sheet for picking a dashboard cell type, and narrows that chip
 * list as cells are placed on the dashboard. The secondary constructor stores the click listener
 * and fills the list with the main cell types. changeSetWithExclusion then removes chips for kinds
 * already in the given cell list, handing per-type removal of regular chips to
 * changeChipsSetToRegularCells. Each bound chip takes its label and icon from its
 * DashboardCellType and reports taps to the listener. All methods read or rewrite the shared chip
 * list and the stored exclusion list.
 */
package com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardRegularCell
import com.ixvilix.crewmobile.ui.components.crewaccesschip.CrewAccessChip
import com.ixvilix.crewmobile.ui.components.listeners.bidding.dashboardmaker.DashboardMakerCellChosenListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Built through the primary constructor alone, the chip list stays empty and taps go nowhere until
 * initCells is called.
 */
class DashboardMakerBottomSheetAdapter(context: Context) :
    RecyclerView.Adapter<DashboardMakerBottomSheetAdapter.Holder>() {
    private var mContext: Context = context
    /**
     * Chips in display order; its size is what getItemCount reports, so every change to it must be
     * followed by a notify call.
     */
    private var dashboardTypeCells =
        ArrayList<com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter.DashboardCellType>()
    private var listener: DashboardMakerCellChosenListener? = null
    /**
     * Cells already on the dashboard, as last handed to changeSetWithExclusion; the caller's list
     * itself is kept, not a copy.
     */
    private var cellsForExclusion = ArrayList<DashboardDesignCell>()

    constructor(context: Context, listener: DashboardMakerCellChosenListener) : this(context) {
        this.listener = listener
        initCells()
    }

    /**
     * With false, the list is first replaced by the 13 regular types; with true, the current list
     * is kept and only narrowed.
     */
    fun changeChipsSetToRegularCells(isFromExclusion: Boolean) {
        if (!isFromExclusion) {
            dashboardTypeCells.clear()
            dashboardTypeCells = ArrayList(DashboardCellType.regular_cells)
        }

        // Only REGULAR cells carry a subType to compare against; other kinds are handled in
        // changeSetWithExclusion.
        val excludedRegularCells = cellsForExclusion.filter { it.cellType == DashboardDesignCellType.REGULAR }

        // Drop every chip whose regular cell is already placed on the dashboard
        val regularCellsIterator = dashboardTypeCells.iterator()
        while (regularCellsIterator.hasNext()) {
            val cellType = regularCellsIterator.next()
            val regularCellType = when (cellType) {
                DashboardCellType.Chat -> com.ixvilix.crewmobile.data.model.dashboard.CellType.CHAT
                DashboardCellType.Documents -> com.ixvilix.crewmobile.data.model.dashboard.CellType.DOCUMENTS
                DashboardCellType.Qualifications -> com.ixvilix.crewmobile.data.model.dashboard.CellType.QUALIFICATIONS
                DashboardCellType.Qualification_Recencies -> com.ixvilix.crewmobile.data.model.dashboard.CellType.RECENCIES
                DashboardCellType.Leave_Manager_Swaps -> com.ixvilix.crewmobile.data.model.dashboard.CellType.LEAVE_SWAPS
                DashboardCellType.Leave_Manager_Events -> com.ixvilix.crewmobile.data.model.dashboard.CellType.LEAVE_MANAGER
                DashboardCellType.Leave_Results_Published -> com.ixvilix.crewmobile.data.model.dashboard.CellType.LEAVE_PUBLISHED
                DashboardCellType.Duty_Swaps -> com.ixvilix.crewmobile.data.model.dashboard.CellType.DUTY_SWAP
                DashboardCellType.Trade_Board -> com.ixvilix.crewmobile.data.model.dashboard.CellType.TRADE_BOARD
                DashboardCellType.Statistics -> com.ixvilix.crewmobile.data.model.dashboard.CellType.STATISTICS
                DashboardCellType.PIA_Cell -> com.ixvilix.crewmobile.data.model.dashboard.CellType.PIA
                DashboardCellType.Offday_Cell -> com.ixvilix.crewmobile.data.model.dashboard.CellType.OFF_DAY
                // Types with no entry here, such as Configurable_Cell, UpNext or Feature_Bar, are
                // skipped by the continue and keep their chip.
                DashboardCellType.OpenTime_Cell -> com.ixvilix.crewmobile.data.model.dashboard.CellType.OPEN_TIME
                else -> continue
            }

            // Every REGULAR cell is assumed to be a DashboardRegularCell, otherwise the cast
            // throws. For example, a placed cell with subType CHAT removes the Chat chip.
            if (excludedRegularCells.any { (it as DashboardRegularCell).subType == regularCellType })
                regularCellsIterator.remove()
        }

        // Notifies whether or not anything was removed.
        notifyDataSetChanged()
    }

    /**
     * Resets the list to the full main set, undoing all earlier exclusions.
     */
    fun initCells() {
        dashboardTypeCells.clear()

        // main_cells is a HashSet, so chips come in its iteration order, not the order written in
        // the companion.
        for (mainDesignCell in DashboardCellType.main_cells) {
            dashboardTypeCells.add(mainDesignCell)
        }

        // Empty is in main_cells but never offered as a chip, which leaves 15 chips.
        dashboardTypeCells.removeIf { it == DashboardCellType.Empty }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_bottom_sheet_dashboard_cell_type, parent, false)
        return Holder(itemView)
    }

    override fun getItemCount(): Int {
        return dashboardTypeCells.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        populateItemForGeneralCells(position, holder)
    }

    fun populateItemForGeneralCells(position: Int, holder: Holder) {
        val data = dashboardTypeCells[position]

        // Falls back to the enum name when jsonName is empty, then turns underscores into spaces:
        // Leave_Manager_Events shows "Leave Manager Events", OpenTime_Cell shows "OpenTime Cell",
        // PIA_Cell shows "Pairing In Advance".
        holder.chip.setText(data.jsonName.ifEmpty { data.name }.replace("_", " "))
        holder.chip.setIconFont(setIcon(data))
        // The listener captures this position's type at bind time, so a rebind after the list
        // changes replaces it.
        holder.chip.setOnClickListener { handleCellClick(data) }
    }

    /**
     * Returns the string resource handed to the chip's icon font; any type not listed gets the
     * star resource.
     */
    private fun setIcon(itemType: DashboardCellType): String {
        val iconName = when (itemType) {
            // MAIN ITEMS
            DashboardCellType.Documents -> mContext.getString(R.string.documents)
            DashboardCellType.Qualifications -> mContext.getString(R.string.tags)
            DashboardCellType.Qualification_Recencies -> mContext.getString(R.string.tag_calendar)
            DashboardCellType.Leave_Manager_Swaps -> mContext.getString(R.string.users_swap)
            DashboardCellType.Leave_Manager_Events -> mContext.getString(R.string.calendar_star)
            DashboardCellType.Duty_Swaps -> mContext.getString(R.string.users_swap)
            DashboardCellType.Statistics -> mContext.getString(R.string.data_bars)

            // MY_CREW ITEMS
            DashboardCellType.Feature_Schedule -> mContext.getString(R.string.calendar)
            DashboardCellType.Feature_Cwp -> mContext.getString(R.string.link)
            DashboardCellType.Feature_Duty_Swap -> mContext.getString(R.string.users_swap)
            DashboardCellType.Feature_Trade_Board -> mContext.getString(R.string.users_global)
            DashboardCellType.Feature_Leaves -> mContext.getString(R.string.calendar_star)
            DashboardCellType.Feature_Chat -> mContext.getString(R.string.social_wechat)
            DashboardCellType.Feature_Profile -> mContext.getString(R.string.user)
            DashboardCellType.Feature_Notifications -> mContext.getString(R.string.bell)
            DashboardCellType.Feature_Settings -> mContext.getString(R.string.cog)
            else -> mContext.getString(R.string.star)
        }
        return iconName
    }

    private fun handleCellClick(cellType: DashboardCellType) {
        // Does nothing when no listener was given.
        listener?.onCellTypeClick(cellType)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chip: CrewAccessChip = itemView.findViewById(R.id.cellTypeChip)
    }

    /**
     * Only ever removes chips; none come back until initCells or
     * changeChipsSetToRegularCells(false) runs.
     */
    fun changeSetWithExclusion(list: ArrayList<DashboardDesignCell>) {
        var canChangeChipsSetToRegularCells = false

        // Because this method only removes, an unchanged size at the end means nothing was
        // removed.
        val oldListSize = dashboardTypeCells.size

        cellsForExclusion = list

        // Configurable_Cell, UpNext and Feature_Bar can each appear once, so a matching kind
        // already in the list removes that chip outright.
        if (list.any { it.cellType == DashboardDesignCellType.TOP_BAR }) {
            dashboardTypeCells.removeIf { type ->
                type == DashboardCellType.Configurable_Cell
            }
        }

        if (list.any { it.cellType == DashboardDesignCellType.SCHEDULE_EXTRACT }) {
            dashboardTypeCells.removeIf { type ->
                type == DashboardCellType.UpNext
            }
        }

        if (list.any { it.cellType == DashboardDesignCellType.FEATURE_BAR }) {
            dashboardTypeCells.removeIf { type ->
                type == DashboardCellType.Feature_Bar
            }
        }

        if (list.any { it.cellType == DashboardDesignCellType.REGULAR }) {
            val excludedRegularCells = cellsForExclusion.filter { it.cellType == DashboardDesignCellType.REGULAR }
            // Counts placed REGULAR cells, duplicates included, against the 13 regular types. With
            // 13 placed, every regular chip is dropped at once; with 5, only the matching subtypes
            // are removed in changeChipsSetToRegularCells.
            if (excludedRegularCells.size != DashboardCellType.regular_cells.size) {
                canChangeChipsSetToRegularCells = true
            } else {
                dashboardTypeCells.removeAll { DashboardCellType.regular_cells.contains(it) }
            }
        }

        if (canChangeChipsSetToRegularCells)
            // Passes true so the current list, not the regular set, is narrowed; that call
            // notifies on its own.
            changeChipsSetToRegularCells(true)

        // Covers removals made outside changeChipsSetToRegularCells.
        if (oldListSize != dashboardTypeCells.size)
            notifyDataSetChanged()
    }

    /**
     * jsonName is the chip label; an empty jsonName makes the label fall back to the enum name.
     */
    enum class DashboardCellType(val jsonName: String) {
        // MAIN ITEMS
        Configurable_Cell("Configurable_Cell"),
        Feature_Bar("Feature_Bar"),
        UpNext("UpNext"),
        Empty(""),
        Leave_Manager_Events("Leave_Manager_Events"),
        Leave_Manager_Swaps("Leave_Manager_Swaps"),
        Leave_Results_Published("Leave_Results_Published"),
        Duty_Swaps("Duty_Swaps"),
        Documents("Documents"),
        Chat("Chat"),
        Trade_Board("Trade_Board"),
        Qualifications("Qualifications"),
        Statistics("Statistics"),
        Qualification_Recencies("Qualification_Recencies"),
        PIA_Cell("Pairing_In_Advance"),
        Offday_Cell("Off-Days"),
        OpenTime_Cell(""),

        // MY_CREW ITEMS
        Feature_Schedule("Schedule"),
        Feature_Cwp("CWP"),
        Feature_Duty_Swap("Duty Swaps"),
        Feature_Trade_Board("Trade Board"),
        Feature_Leaves("Leaves"),
        Feature_Chat("Chat"),
        Feature_Profile("Profile"),
        Feature_PIA("PIA"),
        Feature_OffDay("Off-Day"),
        Feature_OpenTime("Open Time"),
        Feature_Notifications("Notifications"),
        Feature_Settings("Settings"),

        // -- Setting feature items
        Feature_Documents("Documents"),
        Feature_Qualifications("Qualifications"),
        Feature_Recencies("Recencies"),
        Feature_Statistics("Statistics");

        companion object {
            /**
             * A getter that builds a new set on each access. It holds 16 types, Empty included,
             * but not OpenTime_Cell.
             */
            val main_cells: HashSet<com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter.DashboardCellType>
                get() = hashSetOf(
                    Configurable_Cell, Feature_Bar, UpNext, Empty, Chat, Leave_Results_Published,
                    Leave_Manager_Events, Leave_Manager_Swaps, Duty_Swaps, Trade_Board, Documents,
                    Qualifications, Statistics, Qualification_Recencies, PIA_Cell, Offday_Cell
                )

            /**
             * Also built anew on each access. Its 13 types are the 12 shared with main_cells plus
             * OpenTime_Cell, and that size is the threshold used in changeSetWithExclusion.
             */
            val regular_cells: HashSet<com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter.DashboardCellType>
                get() = hashSetOf(
                    Chat, Leave_Results_Published, Leave_Manager_Events, Leave_Manager_Swaps,
                    Duty_Swaps, Trade_Board, Documents, Qualifications, Statistics, PIA_Cell, Offday_Cell,
                    Qualification_Recencies, OpenTime_Cell
                )
        }
    }
}
