/*
 * Runs the screen that confirms a duty swap with one other crew member. getCrewInfoFromBundle
 * shows the crew member's name and ID and stores the staff number, and
 * getDutySwapAdditionalInfoFromBundle stores the extra text. The confirm button checks
 * connectivity and then hands the view's date range and that staff number to the base class. The
 * details button opens SwapDetailsActivity with the same data. The base class reports the outcome
 * through handleSuccessDutySwapsFetch or handleFailureDutySwapsFetch.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.ixvilix.crewmobile.SwapDetailsActivity
import com.ixvilix.crewmobile.base.BaseConfirmSwapPresenter
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapConfirmationContract
import com.ixvilix.crewmobile.contracts.views.bidding.individualswap.IDutySwapConfirmationView
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

open class DutySwapConfirmationPresenter(context: Context, view: DutySwapConfirmationContract.View) : BaseConfirmSwapPresenter<DutySwapConfirmationContract.View?>(context), DutySwapConfirmationContract.Presenter {

    /**
     * Filled only by getCrewInfoFromBundle; while it is null the confirm button sends nothing.
     */
    private var staffIdForSwap: String? = null
    private var additionalSwapInfo: String? = null

    private var crewNameForSwap: String? = null

    init {
        this.view = view
        onCreatePresenter()
    }

    override fun getCrewInfoFromBundle(info: DutySwapCrewInfo?) {
        if(info != null) {
            // Concatenation always gives a non-null string, for example "Ann Lee"; a null name
            // part appears in it as the text "null".
            crewNameForSwap  = info.firstName + " " + info.lastName
            if (crewNameForSwap != null) {
                view?.setCrewFullName(crewNameForSwap!!)

                // The staff number is inserted into the localized duty_swap_crew_id format string.
                view?.setCrewID(java.lang.String.format(mContext.getString(R.string.duty_swap_crew_id), info.staffNumber))

                staffIdForSwap = info.staffNumber
            }
        }
    }

    override fun handleConfirmButton() {
        val dutySwapConfirmationView: IDutySwapConfirmationView? = view

        if(dutySwapConfirmationView != null) {
            // When offline, a floating error is shown and no request is made.
            if (!NetworkUtils.isConnectingToInternet(dutySwapConfirmationView.getViewActivity())) {
                view?.showFloatingError(CrewMobileServerError(mContext.getString(R.string.network_error_no_network_message), true))
            } else if (staffIdForSwap != null) {
                // The view's dates are epoch milliseconds. The end date is passed through
                // DataUtil.addOneDay before the request, while the details screen receives the
                // unshifted value.
                handleConfirmButton(Date(dutySwapConfirmationView.startDate), DataUtil.addOneDay(Date(dutySwapConfirmationView.endDate)), staffIdForSwap!!)
            }
        }
    }


    override fun handleShowDetailsButton() {

        val dutySwapConfirmationView: IDutySwapConfirmationView? = view

        if(dutySwapConfirmationView != null) {
            if (!NetworkUtils.isConnectingToInternet(dutySwapConfirmationView.getViewActivity())) {
                view?.showFloatingError(CrewMobileServerError(mContext.getString(R.string.network_error_no_network_message), true))
            } else {
                val bundle = Bundle()

                // The same bundle is attached as intent extras and also passed as the launch
                // options below. Unset fields are stored as null strings.
                bundle.putLong("START_DATE", dutySwapConfirmationView.startDate)
                bundle.putLong("END_DATE", dutySwapConfirmationView.endDate)

                bundle.putString("EXTRAS_STAFF_ID_FOR_SWAP", staffIdForSwap)
                bundle.putString("EXTRAS_ADDITIONAL_INFO", additionalSwapInfo)
                bundle.putString("EXTRAS_CREW_NAME", crewNameForSwap)

                val intentFinal: Intent = Intent(view?.getViewActivity(),
                        SwapDetailsActivity::class.java)

                intentFinal.putExtras(bundle)

                // Request code 1234 is what the view's activity receives back in its result
                // callback.
                view?.getViewActivity()?.startActivityForResult(intentFinal, 1234, bundle)
            }
        }
    }

    override fun getDutySwapAdditionalInfoFromBundle(additionalSwapInfo: String?) {
        this.additionalSwapInfo = additionalSwapInfo
    }

    override fun handleSuccessDutySwapsFetch(action: DutySwapUtils.Action) {
        // Close the screen shortly after the success state is shown
        val handler = Handler(Looper.getMainLooper())
        // The close is posted to the main thread 1000 ms ahead, so the success state shown below
        // stays visible for about a second. view?. covers a view cleared in the meantime.
        handler.postDelayed({
            view?.closeActivity()
        }, 1000)

        view?.showDutySwapProgressSuccess()

        view?.hideConfirmButton()
    }

    /**
     * Only the error is shown; the confirm button and the screen stay as they are.
     */
    override fun handleFailureDutySwapsFetch(error: CrewMobileServerError) {
        view?.showServerErrorFailed(error)
    }
}
