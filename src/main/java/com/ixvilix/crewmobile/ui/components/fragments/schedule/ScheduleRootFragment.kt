package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.MonthNameCarouselAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ExportScheduleDialog
import com.ixvilix.crewmobile.ui.components.listeners.ExportDialogEventListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener.OnSingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.SnapPagerScrollListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FetchUserProfileUseCase
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Date

class ScheduleRootFragment : Fragment(), ChildScheduleFragmentListener, ExportDialogEventListener {
    private var parentFragment: ScheduleNewFragment? = null

    lateinit var scheduleFragment: IScheduleFragment

    private var floatingErrorMessage: TextView? = null
    private var errorLayout: View? = null
    private var backArrow: SparkFontTextView? = null
    private var export: SparkFontTextView? = null
    private var today: TextView? = null
    private var singleSelectionHeader: RelativeLayout? = null
    private var requestSwapHeader: RelativeLayout? = null

    private var exportDialog: ExportScheduleDialog? = null
    // bring selection manager to this root layer
    val app by inject<CrewMobileApplication>()
    // Dependency injectiion
    private val rosterBusterRepository by inject<RosterBusterRepository>()
    private val  fetchUserProfileUseCase by inject<FetchUserProfileUseCase>()

    // variables related to the month carousel
    private var monthCarouselAdapter: MonthNameCarouselAdapter? = null
    private var monthNameLabelTV: SparkFontTextView? = null
    private var monthNameLabel: RecyclerView? = null
    private var monthCarouselScrollListener: SnapPagerScrollListener? = null

    // this is set to true when we call scrollToDate function so
    // it wont cause conflict with this value and monthSelectedManually
    private var scrolledProgrammatically: Boolean = false
    // this is set true when we select the month manually i.e by click
    // in carouse or a date on calendar
    private var monthSelectedManually: Boolean = false
    // carousel position that the current programmatic scroll is heading to
    private var programmaticScrollTarget: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This must run first. It assigns the lateinit scheduleFragment before commit. The button
        // listeners set up after it and the listener callbacks all call scheduleFragment.
        swapFragments()
        initErrorView()
        initBackButton()
        initTodayButton()
        initExportButton()
        configureMonthCarousel()
        // The headers are looked up after the view exists, because onActivityCreated runs after
        // onCreateView.
        singleSelectionHeader =
            this@ScheduleRootFragment.requireView().findViewById(R.id.singleSelectionHeader)
        requestSwapHeader =
            this@ScheduleRootFragment.requireView().findViewById(R.id.requestSwapHeader)
    }

    /**
     * function used to configure the carouse with names of month
     * and set up scroll listeners
     */
    private fun configureMonthCarousel() {
        monthNameLabelTV = this.requireView().findViewById<View>(R.id.monthNameLabelTV) as SparkFontTextView
        // The static month label is hidden. The carousel below shows the month instead.
        monthNameLabelTV?.visibility = View.GONE
        monthNameLabel = this.requireView().findViewById<View>(R.id.monthNameLabel) as RecyclerView

        val (list, current) = createListOfMonths()
        monthCarouselAdapter = MonthNameCarouselAdapter(list.toMutableList())
        monthNameLabel?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        monthNameLabel?.adapter = monthCarouselAdapter
        // The current month sits at index 12, so the carousel opens centred on it.
        monthNameLabel?.scrollToPosition(list.indexOf(current))
        // helper make sure the carousel snaps only on main month name
        val helper = PagerSnapHelper()
        monthCarouselScrollListener = SnapPagerScrollListener(
            helper,
            arrayOf(SnapPagerScrollListener.Type.ON_SCROLL, SnapPagerScrollListener.Type.ON_SETTLED),
            true,
            object : SnapPagerScrollListener.OnChangeListener {
                override fun onSnapped(position: Int) {
                    this@ScheduleRootFragment.monthCarouselHasChangedPosition(position)
                }
            })

        configureMonthsScrollListener(helper)
    }

    /**
     *      * function to be called to detect change in month name on carousel and make
     *      * program scroll to that value
     *      * note: scrolledProgrammatically and monthSelectedManually play opposing
     *      * rolls to help identify whether it was a programmatic scroll or an
     *      * actual scroll with finger
     *
     * @param position position of the month name in the carousel adapter
     */
     private fun monthCarouselHasChangedPosition(position: Int) {
        if (!scrolledProgrammatically) {
            // Reaching here means the snap came from a finger drag or chevron tap. The label gets
            // " 01" appended so it parses as the first day of that month. The calendar is moved
            // only when its focused month-year differs.
            val date = DataUtil.parseToDateFromFullDateString(monthCarouselAdapter?.getItemByPosition(position)+" 01")
            if (DataUtil.getMonthYear(scheduleFragment.getFocusedMonthOnCalendar()) != DataUtil.getMonthYear(date)) {
                val dateKey = DataUtil.createDateKey(date, false)
                scheduleFragment.scrollToDate(dateKey!!)
                // Flags that the calendar is moving because of the carousel. The next
                // indicateMonthFocused call then consumes this flag instead of scrolling the
                // carousel back.
                monthSelectedManually = true
            }
        } else {
            // Snaps caused by indicateMonthFocused are consumed here until the target is reached or
            // the carousel settles. They are not sent back to the calendar, which prevents a
            // feedback loop between the two scrollers.
            if (position == programmaticScrollTarget ||
                monthNameLabel?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolledProgrammatically = false
            }
        }
    }

    /**
     * function to initialise needed listeners for the month
     * carousel spinner
     *
     * @param helper used to initialise the left and right buttons
     */
    private fun configureMonthsScrollListener(helper: PagerSnapHelper) {
        monthCarouselScrollListener?.let { carouselListener ->
            monthNameLabel?.addOnScrollListener(carouselListener)
            // getSnapPosition reads the snapped item through this helper, so it must be attached
            // to the same RecyclerView the listener watches.
            helper.attachToRecyclerView(monthNameLabel)

            monthNameLabel?.let { recyclerView ->
                val left = this.requireView().findViewById<View>(R.id.monthChevronLeft) as SparkFontTextView
                left.setOnClickListener {
                    var current = carouselListener.getSnapPosition(recyclerView)
                    // This check keeps the target at or above index 0.
                    if (current > 0) {
                        monthNameLabel?.smoothScrollToPosition(--current)
                    }
                }
                val right = this.requireView().findViewById<View>(R.id.monthChevronRight) as SparkFontTextView
                right.setOnClickListener {
                    var current = carouselListener.getSnapPosition(recyclerView)
                    // This check keeps the target at or below the last adapter index.
                    if (current < monthCarouselAdapter?.data!!.size-1) {
                        monthNameLabel?.smoothScrollToPosition(++current)
                    }
                }
            }
        }
    }

    /**
     * This function generates list of months name in "MMMM yyyy"
     * format and 1 year in both end of the current month
     *
     * Eg : December 2019 will generate
     * December 2018 through December 2020
     * is a list of size 25(12 on each side of December)
     */
    private fun createListOfMonths(): Pair<List<String>, String> {
        val currentDate = Date()
        val months = ArrayList<String>()
        months.add("${DataUtil.getFullMonthName(currentDate)} ${DataUtil.getYear(currentDate)}")
        // The list holds one entry here, so start, current and end are all the current month's
        // label. They seed both calendars below.
        val start = months.first()
        val current = months[0]

        val end = months.last()

        val dateEnd = DataUtil.parseToDateFromFullDateString("$end 01")
        val calendarLast = Calendar.getInstance()
        calendarLast.time = dateEnd

        val dateStart = DataUtil.parseToDateFromFullDateString("$start 01")
        val calendarFirst = Calendar.getInstance()
        calendarFirst.time = dateStart

        // Each pass adds one month after and one before. If the current month is M, the result has
        // 25 entries: index 0 is M minus 12 months, index 12 is M, and index 24 is M plus 12.
        for(index in 0 until 12){
            calendarLast.add(Calendar.MONTH, 1)
            months.add("${DataUtil.getFullMonthName(calendarLast.time)} ${DataUtil.getYear(calendarLast.time)}")

            calendarFirst.add(Calendar.MONTH, -1)
            // Inserting at index 0 shifts earlier entries right. This keeps the list in
            // chronological order.
            months.add(0, "${DataUtil.getFullMonthName(calendarFirst.time)} ${DataUtil.getYear(calendarFirst.time)}")
        }
        return Pair(months, current)
    }

    private fun initExportButton() {
        export = this.requireView().findViewById(R.id.export)
        export?.setOnClickListener(SingleClickListener(object : OnSingleClickListener {
            override fun onSingleClick(v: View) {
                handleExportCLick()
            }
        }))

    }

    private fun initTodayButton() {
        today = this.requireView().findViewById(R.id.today)
        today?.setOnClickListener(SingleClickListener(object : OnSingleClickListener {
            override fun onSingleClick(v: View) {
                goToToday()
            }
        }))
    }

    private fun initBackButton() {
        backArrow = this.requireView().findViewById<View>(R.id.backArrow) as SparkFontTextView
        backArrow?.setOnClickListener(SingleClickListener(object : OnSingleClickListener {
            override fun onSingleClick(v: View) {
                backButtonPressed()
            }
        }))
    }

    private fun initErrorView() {
        errorLayout = this.requireView().findViewById(R.id.errLayout)

        errorLayout?.let { layout ->
            floatingErrorMessage = layout.findViewById(R.id.errormsg)
            layout.findViewById<View>(R.id.cancel)?.setOnClickListener(
                SingleClickListener(
                    object : OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            errorLayout?.visibility = View.GONE
                        }
                    })
            )
        }
    }

    private fun swapFragments() {
        // The root passes itself in, so the calendar fragment reports month focus, new months and
        // export requests back here.
        val calendarFragment = ScheduleNewFragment(this)
        childFragmentManager.beginTransaction().apply {
            scheduleFragment = calendarFragment
            replace(R.id.root_frame, calendarFragment)

            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * function  that calls refreshCalendar of the child schedule fragment
     */
    fun refreshCalendar() {
        scheduleFragment.refreshCalendar()
    }

    /**
     * function to handle situations where back arrow is clicked
     */
    fun backButtonPressed() {
        // Selections held by the application-level manager are cleared before the calendar handles
        // the back action. The !! throws if the manager is null.
        app.calendarSelectionManager!!.clearSelections()
        scheduleFragment.backButtonClicked()
    }


    /**
     * function to handle situations where today's button is clicked
     */
    private fun goToToday() {
        scheduleFragment.goToToday()
    }


    /**
     * This function gets triggered on clicking export button
     */
    private fun handleExportCLick() {
        scheduleFragment.handleExportCLick()
    }

    /**
     * This function set up which month element on date selected the spinner
     * needs to go to
     * also note
     * field monthSelectedManually is used to indicate selection of
     * a new date by user and not the month carousel
     *
     * @param monthName name of the month in "MMMM yyyy" format
     */
    override fun indicateMonthFocused(monthName: String) {
        monthCarouselScrollListener?.let { listener ->
            if (!monthSelectedManually) {
                val currentSpinnerPosition = listener.getSnapPosition(monthNameLabel!!)
                val currentMonthSpinnerFocused = monthCarouselAdapter?.data!![currentSpinnerPosition]
                if (monthName != currentMonthSpinnerFocused) {
                    val newMonthPosition = monthCarouselAdapter?.getItemByName(monthName) ?: 1
                    // make sure smooth scroll is needed before scrolling
                    if (currentSpinnerPosition != newMonthPosition) {
                        monthNameLabel?.smoothScrollToPosition(newMonthPosition)
                        programmaticScrollTarget = newMonthPosition
                        // Set so the snap this scroll produces is ignored by
                        // monthCarouselHasChangedPosition.
                        scrolledProgrammatically = true
                        monthSelectedManually = false
                    }
                }
            } else {
                monthSelectedManually = false
            }
        }
    }

    /**
     * called when the calendar's list reaches its near end if condition of requiring new enteries
     * are satisified
     */
    override fun updateListWithNewMonth(date: Date){
        // The carousel gains a month when the calendar list nears its end, so both lists keep
        // covering the same range.
        monthCarouselAdapter?.updateListWithNewMonth(date)
    }

    override fun setTodayButtonVisibility(visibilty:Int){
        // Visibility is changed on the UI thread, so this callback may be invoked from any thread.
        ThreadUtils.runOnUiThread {
            today?.visibility = visibilty
        }
    }

    /**
     * to get the export dialog screen to update export screens
     *
     * @return export screen to be displayed
     */
    protected fun getExportOptionsDialog(currentDate: Date): Dialog? {
        // Any exception while building the dialog, including a null activity or parentFragment, is
        // swallowed. The method then returns null, and showExportCalendarDialog shows nothing.
        try {
            exportDialog = ExportScheduleDialog(
                activity!!,
                currentDate,
                this,
                parentFragment!!,
                rosterBusterRepository,
                fetchUserProfileUseCase
            )
            // The dialog is returned only when the export button view was found. Otherwise the
            // method returns null.
            if (export != null) {
                return exportDialog
            }
        } catch (e: Exception) {
        }
        return null
    }

    // This method is to receive the single click from Export Dialog
    override fun sendClickEvent(
        startDate: String,
        endDate: String,
        generateEventsAs: String,
        addFlightNumber: Boolean,
        addDutyCode: Boolean
    ) {
        scheduleFragment.exportCalendar(
            startDate,
            endDate,
            generateEventsAs,
            addFlightNumber,
            addDutyCode
        )
    }

    /*
     * Dismiss Export Dialog
     */

    override fun dismissExportDialog(dialog: ExportScheduleDialog) {
        dialog.dismiss()
    }

    override fun showExportCalendarDialog(date: Date, parentFragment: ScheduleNewFragment?) {
        // This must be stored before getExportOptionsDialog, which dereferences parentFragment
        // with !!.
        this.parentFragment = parentFragment
        getExportOptionsDialog(date)?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
