/*
 * Shows the details of a ground event and offers check-in, with a GenericDetailsFragmentPresenter
 * filling the screen. onAttach creates the presenter, registers it as a lifecycle observer and
 * inflates the layout; onCreateView only returns that view. Once the activity exists, the check-in
 * views are handed to BaseFragment and the presenter is asked to load the event. The presenter
 * then pushes text and visibility back through the View setters. onDetach destroys the presenter
 * and clears the reference.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixvilix.crewmobile.ChatListActivity
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.contracts.GenericDetailsFragmentContract
import com.ixvilix.crewmobile.presenters.GenericDetailsFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class GenericDetailsFragment : BaseFragment(), GenericDetailsFragmentContract.View {

    private var detView: View? = null

    internal var presenter: GenericDetailsFragmentContract.Presenter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view here is the detView returned by onCreateView; these fields must be set before
        // loadAppropriateEvent so the presenter's check-in calls find them.
        view!!.apply {
            setMCheckedInLabelLayout(findViewById<RelativeLayout>(R.id.genericCheckedInLayout))
            setMCheckedInLabel(findViewById<SparkFontTextView>(R.id.checkInDateTime))
            mCheckInButtonLayout = findViewById<LinearLayout>(R.id.genericCheckInBtnLayout)
            mCheckInButton = findViewById<SparkFontTextView>(R.id.checkInBtn)
        }

        presenter!!.loadAppropriateEvent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here so it exists before onActivityCreated calls loadAppropriateEvent.
        presenter = GenericDetailsFragmentPresenter(requireContext(), this)
        lifecycle.addObserver(presenter!!)

        // Inflated with no parent ahead of onCreateView; the setters read from this view rather
        // than the fragment's view property.
        detView = LayoutInflater.from(this.context).inflate(R.layout.fragment_generic_dtl, null, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tags the opened event each time the view is created.
        CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.GROUND_DETAILS_OPENED.actionName)
        return detView!!
    }

    override fun setAirportCode(airportCode: String) {
        // Each setter looks its view up again, and the assertion throws if detView is null or the
        // id is absent from the layout.
        detView?.findViewById<SparkFontTextView>(R.id.startAirportCode)!!.text = airportCode
    }

    override fun setStartTime(startTime: String) {
        detView?.findViewById<SparkFontTextView>(R.id.startTime)!!.text = startTime
    }

    override fun setStartDate(startDate: String) {
        detView?.findViewById<SparkFontTextView>(R.id.startDate)!!.text = startDate
    }

    override fun setEndTime(endTime: String) {
        detView?.findViewById<SparkFontTextView>(R.id.endTime)!!.text = endTime
    }

    override fun setEndDate(endDate: String) {
        detView?.findViewById<SparkFontTextView>(R.id.endDate)!!.text = endDate
    }

    override fun setActivityTypeCode(code: String) {
        detView?.findViewById<SparkFontTextView>(R.id.activityTypeCode)!!.text = code
    }

    override fun onDetach() {
        super.onDetach()
        // After this the presenter is null, so any later presenter!! access throws.
        presenter!!.onDestroyPresenter()
        presenter = null
    }

    /**
     * Needs the host to be a DetailsActivity; the cast throws otherwise.
     */
    override fun showChatPopup(text: String) {
        (activity as DetailsActivity).showChatPopup(text)
    }

    /**
     * Needs the host to be a ChatListActivity; the cast throws otherwise.
     */
    override fun updateChatBadge() {
        (activity as ChatListActivity).updateChatBadge()
    }

    override fun setActTypeVisibility(visible: Boolean) {
        if (visible) {
            detView?.findViewById<SparkFontTextView>(R.id.activityTypeCode)?.visibility = View.VISIBLE
            detView?.findViewById<SparkFontTextView>(R.id.activityTypeCodeLabel)?.visibility = View.VISIBLE
        } else {
            detView?.findViewById<SparkFontTextView>(R.id.activityTypeCode)?.visibility = View.GONE
            detView?.findViewById<SparkFontTextView>(R.id.activityTypeCodeLabel)?.visibility = View.GONE
        }
    }

    override fun showCheckInButton(show: Boolean) {
        // The base method runs and the click handler is attached only when show is true;
        // otherwise the check-in button layout is hidden.
        if (!show) {
            mCheckInButtonLayout?.visibility = View.GONE
        } else {
            super.showCheckInButton()
            // Each click tags an analytics event before telling the presenter.
            mCheckInButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.GROUND_DETAILS_CHECKIN_CLICK.actionName)
                    presenter!!.checkInClicked()
                }
            }))
        }
    }

    override fun showDDC(message: String) {
        // The initializer's view is the fragment's root view, not the local being declared; an
        // empty message hides the field.
        val view = view?.findViewById<SparkFontTextView>(R.id.dutyDesignatorsCodes)

        if (!TextUtils.isEmpty(message)) {
            view?.visibility = View.VISIBLE
            view?.text = message
        } else {
            view?.visibility = View.GONE
        }
    }

    override fun showFDC(message: String) {
        val view = view?.findViewById<SparkFontTextView>(R.id.flightDesignatorCodes)

        if (!TextUtils.isEmpty(message)) {
            view?.visibility = View.VISIBLE
            view?.text = message
        } else {
            view?.visibility = View.GONE
        }
    }

    override fun getViewActivity(): Activity {
        // Throws when the fragment is not attached to an activity.
        return activity!!
    }

    /**
     * detView is not cleared here; it is replaced only when onAttach inflates a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
