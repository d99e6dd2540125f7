/*
 * Shows a training event's detail list and its check-in controls, with a presenter doing the
 * loading and deciding what appears. onAttach creates the presenter and registers it as a
 * lifecycle observer. onCreateView inflates the layout, then onActivityCreated binds the views,
 * attaches a fresh TrainingAdapter and asks the presenter to load the event and check-in data. The
 * presenter answers through the View callbacks, which fill the adapter, the designator-code labels
 * and the check-in button. onDetach tears down the presenter and clears the button listener and
 * dialog.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.contracts.TrainingDetailsFragmentContract
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.Training
import com.ixvilix.crewmobile.presenters.TrainingDetailsFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.TrainingAdapter
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.TrainingCheckinElementsListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Implements both the presenter's view contract and the check-in element listener, so it passes
 * itself to the presenter and to the adapter.
 */
class TrainingsFragment : BaseFragment(), TrainingDetailsFragmentContract.View, TrainingCheckinElementsListener {
    private var presenter: TrainingDetailsFragmentContract.Presenter? = null

    private var listView: RecyclerView? = null
    private var trainingAdapter: TrainingAdapter? = null

    /**
     * Each read builds a new adapter bound to this listener and stores it in trainingAdapter, so
     * the field only becomes non-null after the first read.
     */
    private val listAdapter : TrainingAdapter
        get() {
            trainingAdapter =  TrainingAdapter(activity as Context, this)
            return trainingAdapter!!
        }

    override fun getViewActivity(): Activity {
        return activity as Activity
    }

    override fun onAttach(context : Context) {
        super.onAttach(context)
        // The presenter gets the application context rather than the activity, and by being a
        // lifecycle observer it receives this fragment's lifecycle events.
        presenter = TrainingDetailsFragmentPresenter(requireActivity().applicationContext, this)
        lifecycle.addObserver(presenter!!)
    }

    override fun onActivityCreated(savedInstanceState : Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These casts need the inflated layout; if a view or id is missing, the non-null casts
        // throw here.
        setMCheckedInLabelLayout(view?.findViewById<View>(R.id.checkedInLayout ) as RelativeLayout)
        setMCheckedInLabel(view?.findViewById<View>(R.id.checkInDateTime ) as SparkFontTextView)
        mCheckInButtonLayout = view?.findViewById<View>(R.id.checkInBtnLayout) as LinearLayout
        mCheckInButton = view?.findViewById<View>(R.id.checkInBtn ) as SparkFontTextView
        listView = view?.findViewById<View>(R.id.trainingList) as RecyclerView
        listView?.layoutManager = LinearLayoutManager(activity)
        listView?.adapter = listAdapter
        // The adapter is attached before loading, so presenter callbacks into resetAdaptersData
        // find a non-null trainingAdapter.
        presenter!!.loadAppropriateEvent()
        presenter!!.populateCheckInData()
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View
    {
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.TRAINING_DETAILS_OPENED.getActionName())
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.trainings_dtl, null, false)
    }

    /**
     * The button is shown with its click handler only when checkAllFlights is true, and hidden
     * otherwise; if the layout is not bound, nothing is shown.
     */
    override fun showCheckInButton(checkAllFlights : Boolean) {
        mCheckInButtonLayout?.let {
            if (!checkAllFlights) {
                it.visibility = View.GONE
            } else {
                super.showCheckInButton()
                // Wrapping the handler in SingleClickListener routes taps through onSingleClick,
                // which logs the analytics event and forwards to the presenter.
                mCheckInButton?.setOnClickListener(
                        SingleClickListener( object : SingleClickListener.OnSingleClickListener {
                            override fun onSingleClick(v: View?) {
                                CrewMobileApplication.application.analytics?.tagEvent(UXActionName.TRAINING_DETAILS_CHECKIN_CLICK.getActionName())
                                presenter!!.checkInClicked()
                            }
                        })
                )
            }
        }
    }

    override fun hideCheckinButton() {
        // A NullPointerException from the base implementation is printed and swallowed, so this
        // call never propagates it.
        try {
            super.hideCheckinButton()
        } catch (nullPointer:NullPointerException){
            nullPointer.printStackTrace()
        }
    }

    override fun resetAdaptersData(
            list: List<Training?>?,
            currentItem: ActivityBase?
    ) {
        // Data that arrives before the adapter exists, or a null list, is ignored without an
        // error.
        if(null!=trainingAdapter && null!=list){
            trainingAdapter!!.resetData(list as List<Training>,currentItem)
        }
    }

    override fun onDetach(){
        super.onDetach()
        // Clearing the presenter after notifying it means any later use of presenter!! in this
        // fragment throws.
        presenter!!.onDestroyPresenter()
        presenter = null
        mCheckInButton?.setOnClickListener(null)
        mDialog = null
    }

    override fun showChatPopup(text: String) {
        (activity as DetailsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (activity as DetailsActivity).updateChatBadge()
    }

    override fun showDDC(message: String) {
        val dutyDesignatorsCodes: TextView? = view?.findViewById<View>(R.id.dutyDesignatorsCodes) as SparkFontTextView?
        if (!TextUtils.isEmpty(message)) {
            dutyDesignatorsCodes?.visibility = View.VISIBLE
            dutyDesignatorsCodes?.text = message
        } else {
            dutyDesignatorsCodes?.visibility = View.GONE
        }
    }

    override fun showFDC(message: String) {
        val flightDesignatorCodes: TextView? = view?.findViewById<View>(R.id.flightDesignatorCodes) as SparkFontTextView?
        if (!TextUtils.isEmpty(message)) {
            flightDesignatorCodes?.visibility = View.VISIBLE
            flightDesignatorCodes?.text = message
        } else {
            flightDesignatorCodes?.visibility = View.GONE
        }
    }

    protected fun getPresenter(): TrainingDetailsFragmentContract.Presenter? {
        // Returns null before onAttach and after onDetach.
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
