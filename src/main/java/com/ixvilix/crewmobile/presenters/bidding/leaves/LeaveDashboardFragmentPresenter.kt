/*
 * The presenter for the leave dashboard reads cached dashboard and balance data from the
 * application object and hands it to the view. Each getter reads mApplication again on every call,
 * so results track whatever the application currently holds, and they are null when the
 * application or the cached object is missing. populateBalance decides whether the balances pager
 * is shown, and delays the show under instrumentation tests. The view is assigned in init before
 * onCreatePresenter and set to null in onDestroyPresenter, after which every view call through the
 * safe calls does nothing.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesDashboardFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.BalanceDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.PointBalance
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent

import java.util.ArrayList

// True when Espresso is on the classpath, i.e. running under instrumentation tests
private val isRunningTest by lazy {
    // This runs once, on first access, and later reads reuse the cached result.
    try {
        Class.forName("androidx.test.espresso.Espresso")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

open class LeaveDashboardFragmentPresenter (
    context: Context,
    view: LeavesDashboardFragmentContract.View
) : BasePresenterImplementation<LeavesDashboardFragmentContract.View?>(context),
    LeavesDashboardFragmentContract.Presenter {

    init {
        // The view is assigned before onCreatePresenter, so that call runs with the view already
        // attached.
        this.view = view
        onCreatePresenter()
    }

    override fun getEventsForDashboard(): ArrayList<CrewMemberEvent>? {
        return (mApplication?.leaveDashboard)?.crewMemberEvents
    }

    /**
     * This yields null rather than zero when the application, the dashboard or the request list is
     * missing.
     */
    override fun getRequestsCountForEvent(): Int? {
        return (mApplication?.leaveDashboard)?.leaveRequests?.size
    }

    override fun populateBalance(period: Int) {
        if (mApplication?.leaveBalances != null) {
            // Under tests, the show is posted to the main looper 3000 ms later, and the lambda
            // reads view only when it runs, so a view cleared in the meantime gets nothing.
            if (isRunningTest) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { view?.showBalancesPager() },
                    3000
                )
            } else {
                view?.showBalancesPager() ?: view?.hideBalancesPager()
            }
        } else {
            // Without cached balances, the pager is hidden.
            view?.hideBalancesPager()
        }
    }

    override fun getCurrentDaysBalance(): ArrayList<BalanceDays>? {
        return (mApplication?.leaveBalances)?.currentLeaves?.balanceDays
    }

    override fun getCurrentPointsBalance(): PointBalance? {
        return (mApplication?.leaveBalances)?.currentPoints
    }

    override fun getPreviousDaysBalance(): ArrayList<BalanceDays>? {
        return (mApplication?.leaveBalances)?.previousLeaves?.balanceDays
    }

    override fun getPreviousPointsBalance(): PointBalance? {
        return (mApplication?.leaveBalances)?.previousPoints
    }

    override fun getNextDaysBalance(): ArrayList<BalanceDays>? {
        return (mApplication?.leaveBalances)?.nextLeaves?.balanceDays
    }

    override fun getNextPointsBalance(): PointBalance? {
        return (mApplication?.leaveBalances)?.nextPoints
    }

    override fun getPreviousYearLabel(): String? {
        return (mApplication?.leaveBalances)?.previousLeaves?.label
    }

    override fun getCurrentYearLabel(): String? {
        return (mApplication?.leaveBalances)?.currentLeaves?.label
    }

    override fun getNextYearLabel(): String? {
        return (mApplication?.leaveBalances)?.nextLeaves?.label
    }

    /**
     * This copies each previous-year balance day's bank in list order, and the list is empty when
     * no balances are cached.
     */
    override fun getPreviousLeaveBanks(): ArrayList<String> {
        val leaveBanks: ArrayList<String> = arrayListOf()
        (mApplication?.leaveBalances)?.let { balance ->
            balance.previousLeaves.balanceDays.forEach { item ->
                leaveBanks.add(item.bank)
            }
        }
        return leaveBanks
    }

    /**
     * This works the same as the previous-year version but uses the current-year days.
     */
    override fun getCurrentLeaveBanks(): ArrayList<String> {
        val leaveBanks: ArrayList<String> = arrayListOf()
        (mApplication?.leaveBalances)?.let { balance ->
            balance.currentLeaves.balanceDays.forEach { item ->
                leaveBanks.add(item.bank)
            }
        }
        return leaveBanks
    }

    /**
     * This follows the same pattern for the next-year days.
     */
    override fun getNextLeaveBanks(): ArrayList<String> {
        val leaveBanks: ArrayList<String> = arrayListOf()
        (mApplication?.leaveBalances)?.let { balance ->
            balance.nextLeaves.balanceDays.forEach { item ->
                leaveBanks.add(item.bank)
            }
        }
        return leaveBanks
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // The view is cleared after the base teardown, so pending work such as the delayed test
        // post finds no view.
        view = null
    }

    override fun pause() {
    }

    override fun resume() {
    }
}
