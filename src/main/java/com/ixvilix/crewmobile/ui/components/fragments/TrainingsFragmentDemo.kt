/*
 * Shows a training's details: it inflates the layout, fills a list of training items, and shows or
 * hides the duty and flight designator text and the check-in button, all driven by LiveData from a
 * Koin-provided view model. The view model joins the fragment's own lifecycle in onCreate, while
 * every observer is bound to the view lifecycle and registered in onViewCreated. The adapter must
 * be built through listAdapter before resetAdapterData, which does nothing while no adapter
 * exists. Taps on the check-in button are passed to the view model, and a LiveData from the view
 * model can open a dialog that receives a CheckInListener.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.databinding.TrainingsDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.TrainingDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.TrainingAdapter
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.TrainingCheckinElementsListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingsFragmentDemo : BaseFragment(), BaseView, TrainingCheckinElementsListener {
    
    /**
     * Set only by the listAdapter getter; the list observer reads it.
     */
    private var trainingAdapter: TrainingAdapter? = null
    private var listView: RecyclerView? = null
    private var binding: TrainingsDtlBinding? = null
    private val viewModel by viewModel<TrainingDetailsViewModel>()

    /**
     * Each read builds a fresh adapter, stores it in trainingAdapter and returns it, so a second
     * read would replace the adapter the list observer fills.
     */
    private val listAdapter: TrainingAdapter
        get() {
            this.trainingAdapter = TrainingAdapter(activity as Context, this)
            return trainingAdapter!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the view model as an observer of the fragment's lifecycle, once per fragment
        // instance rather than once per view.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Records the opened event each time a view is created, including on return from the back
        // stack; nothing is sent when getAnalytics returns null.
        CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.TRAINING_DETAILS_OPENED.actionName)
        binding = TrainingsDtlBinding.inflate(
            inflater, container, false
        )
        return binding?.root
    }

    // Hands the check-in views of this layout to the base fragment
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, but LiveData delivers only once the view lifecycle is
        // started, so the check-in observer sees these fields already set.
        setMCheckedInLabelLayout(view?.findViewById<View>(R.id.checkedInLayout) as RelativeLayout)
        setMCheckedInLabel(binding?.checkedInLayout?.checkInDateTime)
        mCheckInButtonLayout = view?.findViewById<View>(R.id.checkInBtnLayout) as LinearLayout
        mCheckInButton = binding?.checkInBtnLayout?.checkInBtn
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = binding?.trainingList
        listView?.let {
            it.layoutManager = LinearLayoutManager(activity as Activity)
        }

        // Must come before resetAdapterData, which registers the list observer only when
        // trainingAdapter is non-null.
        listView?.adapter = listAdapter
        resetAdapterData()
        showDDC()
        showFDC()
        setCheckInButton()
        // This observer is tied to the view, so it stops receiving events when the view is
        // destroyed.
        viewModel?.showCheckinBroadcastDialog?.observe(viewLifecycleOwner,{ listener-> showAcknowledgeBroadcastDialog(listener) })
    }

    private fun showAcknowledgeBroadcastDialog(listener: CheckInListener){
        val dialog = AcknowledgeBroadcastDialogFragment()
        dialog.setListener(listener)
        // Uses the activity's fragment manager with the tag AcknowledgeBroadcast, so the dialog is
        // not a child of this fragment.
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        dialog.show(ft, "AcknowledgeBroadcast")
    }

    private fun resetAdapterData() {
        if (trainingAdapter != null) {
            viewModel?.let {
                // Each emitted list replaces the adapter data together with the view model's
                // current event; a null list throws at the non-null assertion.
                it.trainingList.observe(viewLifecycleOwner, Observer { trainingDetails ->
                    trainingAdapter!!.resetData(
                        trainingDetails!!,
                        viewModel?.event
                    )
                })
            }

        }
    }

    private fun setCheckInButton() {
        viewModel?.let {
            // A new click listener is attached on every true value; false calls hideCheckinButton
            // and leaves any listener already set in place.
            it.showCheckInButton?.observe(viewLifecycleOwner, Observer { aBoolean: Boolean ->
                if (aBoolean) {
                    showCheckInButton()
                    mCheckInButton?.let{
                        button->
                        InstrumentationCallbacks.setOnClickListenerCalled(
                            button,
                            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                                override fun onSingleClick(view: View?) {
                                    // Only forwards the tap; what check-in does is decided by the
                                    // view model.
                                    viewModel?.proceedCheckInClicked()
                                }
                            })
                        )
                    }

                } else {
                    hideCheckinButton()
                }
            })
        }

    }

    private fun showDDC(){
        binding?.dutyDesignatorsCodes?.let { dutyDesignatorsCodes ->
            viewModel?.let {
                it.getDDC()?.observe(viewLifecycleOwner, Observer { DDC ->
                    if (!TextUtils.isEmpty(DDC)) {
                        dutyDesignatorsCodes.visibility = View.VISIBLE
                        dutyDesignatorsCodes.text = DDC
                    } else {
                        dutyDesignatorsCodes.visibility = View.GONE
                    }
                })

            }
        }
    }

    private fun showFDC(){
        binding?.flightDesignatorCodes?.let { flightDesignatorCodes ->
            viewModel?.let {
                // Same rule as showDDC: a non-empty code is shown as text, while null or empty
                // hides the view.
                it.getFDC()?.observe(viewLifecycleOwner, Observer { FDC ->
                    if (!TextUtils.isEmpty(FDC)) {
                        flightDesignatorCodes.visibility = View.VISIBLE
                        flightDesignatorCodes.text = FDC
                    } else {
                        flightDesignatorCodes.visibility = View.GONE
                    }
                })

            }
        }
    }

    /**
     * Assumes the host activity is a DetailsActivity; the cast throws for any other host.
     */
    override fun showChatPopup(text: String) {
        (this.activity as DetailsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (this.activity as DetailsActivity).updateChatBadge()
    }

    /**
     * Adds nothing to the base behaviour; observers registered with viewLifecycleOwner are removed
     * by the view lifecycle itself.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
