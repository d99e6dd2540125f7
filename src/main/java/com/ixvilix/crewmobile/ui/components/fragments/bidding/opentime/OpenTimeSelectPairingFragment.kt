/*
 * Lists the pairings that the view model loads for a date range, and lets the user pick some of
 * them to drop or to swap. Each list the view model emits builds a new adapter. The adapter's
 * click callback adds or removes pairings in one shared selection list, and that list sets the
 * confirm button's label and visibility. On confirm, a drop posts the selected pattern labels
 * through the view model, while a swap hands the selection to the open-time screen. The view
 * model's spinner, success and failure LiveData drive a progress dialog, and both outcomes lead
 * back after a short delay.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeSelectDropSwapPairingLayoutBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSelectPairingFragmentViewModel
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.PairingSummaryData
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToDrop
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * forDrop chooses drop over swap for the whole screen, and a non-null singlePairing switches on
 * single-pairing mode, where the first listed pairing is preselected.
 */
class OpenTimeSelectPairingFragment(sDate: Date? = null, eDate: Date? = null, private val app: CrewMobileApplication? = null, forDrop: Boolean = false, singlePairing: CrewPairingDetails? = null) :
    Fragment(), ActivityHeaderInterface {

    // The values travel in the arguments, which the system hands back when it recreates the
    // fragment through the no-argument constructor (rotation, process restore). The app is not
    // kept: a recreated fragment takes it from its activity.
    init {
        arguments = bundleOf("sDate" to sDate, "eDate" to eDate, "forDrop" to forDrop, "singlePairing" to singlePairing)
    }
    /**
     * These getters read the arguments bundle on every access rather than caching values; either
     * date may be null.
     */
    private val sDate get() = requireArguments().getSerializable("sDate") as Date?
    private val eDate get() = requireArguments().getSerializable("eDate") as Date?
    private val forDrop get() = requireArguments().getBoolean("forDrop")
    private val singlePairing get() = requireArguments().getParcelable<CrewPairingDetails>("singlePairing")

    /**
     * Koin builds the view model lazily on first access, with app when it was passed and the
     * activity's application otherwise, so it must not be touched before the fragment is attached.
     */
    private val viewModel: OpenTimeSelectPairingFragmentViewModel by viewModel { parametersOf(app ?: requireActivity().application, sDate, eDate) }
    private lateinit var binding: FragmentOpenTimeSelectDropSwapPairingLayoutBinding

    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var errorMessageLayout: RelativeLayout? = null
    private var error: SparkFontTextView? = null
    /**
     * Pairings chosen so far, in click order; whether it is empty decides if the action bar shows
     * and if confirm does anything.
     */
    private val listOfSelectedPairing: ArrayList<Pairing> = ArrayList()

    private var pairingDate: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_open_time_select_drop_swap_pairing_layout, container, false) as FragmentOpenTimeSelectDropSwapPairingLayoutBinding
        binding.viewWrapper = this
        binding.header.activityHeader = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sDate is passed as both ends of the range; header reads pairingDate, so this has to run
        // before the header is shown.
        pairingDate = UiUtil.getDatesRangeInCorrectForm(requireContext(), sDate, sDate)
        initUI()
    }

    fun overrideClickOnParent() {

    }

    private fun initUI() {
        errorMessageLayout = binding.errLayout
        error = binding.errormsg
        biddingProgressDialog = BiddingProgressDialog(requireContext())
        biddingProgressDialog!!.initDialog()

        setUpConfirmButton()

        // Every emission rebuilds the adapter; in single-pairing mode the first pairing is added
        // once, and the contains check stops a re-emitted list from adding it twice.
        viewModel.pairingWithActivities.observe(viewLifecycleOwner, {
            createAdapterWithPairings(it)
            if (singlePairing != null && !listOfSelectedPairing.contains(it.first().pairing)) {
                listOfSelectedPairing.add(it.first().pairing)
            }
        })

        viewModel.showProgressSpinner.observe(viewLifecycleOwner, {
            if (it) showDutySwapProgress() else hideDutySwapProgress()
        })

        // Success and failure both call redirectToSchedule, so the dialog's result stays on screen
        // for about 1.5 seconds before the screen goes back.
        viewModel.showProgressSuccess.observe(viewLifecycleOwner,
            {
                showDutySwapSuccess(it)
                redirectToSchedule()
            })

        viewModel.showProgressFailure.observe(viewLifecycleOwner, {
            showDutySwapFailed(it)
            redirectToSchedule()
        })

    }

    private fun redirectToSchedule() {
        // Posted to the main looper after 1500 ms; the view check skips going back if the view was
        // destroyed in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
                hideDutySwapProgress()
                if (view != null) backArrowClicked()
        }, 1500)
    }

    private fun createAdapterWithPairings(list: List<PairingSummaryData>) {
        // The adapter gets only a boolean for single-pairing mode, not the pairing itself.
        val adapter = OpenTimeSelectPairingAdapter(requireContext(), list, singlePairing = singlePairing != null)
        adapter.itemClickListener = object : ItemClickListener {
            override fun itemCLicked(prng: Pairing, selected: Boolean) {
                // Each toggle is trusted as reported, and remove drops the first equal pairing.
                // For example, selecting A and then B formats the label with 2, and deselecting
                // both hides the action bar.
                if (selected)
                    listOfSelectedPairing.add(prng)
                else listOfSelectedPairing.remove(prng)
                if (listOfSelectedPairing.isEmpty())
                    binding.multiSelectActionsLayout.visibility = View.GONE
                else {
                    binding.confirm.text =
                        if (forDrop) getString(R.string.open_time_multiple_drop, listOfSelectedPairing.size) else getString(R.string.open_time_multiple_swap, listOfSelectedPairing.size)
                    binding.multiSelectActionsLayout.visibility = View.VISIBLE
                }
            }
        }
        // The layout manager is replaced along with the adapter on each emission; the progress bar
        // hides only once data has arrived.
        binding.pairingsRV.layoutManager = LinearLayoutManager(requireContext())
        binding.pairingsRV.adapter = adapter
        binding.progressBar.visibility = View.GONE
    }

    private fun setUpConfirmButton() {
        setProperLabels()
        binding.confirm.setOnClickListener {
            // A tap with nothing selected does nothing. A drop first checks connectivity and shows
            // the floating error instead when offline; a swap passes the selection on without a
            // check, and the cast requires a HomeActivity host.
            if (listOfSelectedPairing.isNotEmpty()) {
                if (forDrop) {
                    if (NetworkUtils.isConnectingToInternet(requireContext())) viewModel.dropPairings(postDataForDrop()) else showFloatingErrorLayout(
                        getString(R.string.network_error_no_network_message)
                    )
                } else {
                    NavigationUtils.navigateToOpenTimeWithPairingData((activity as HomeActivity), listOfSelectedPairing)
                }
            }
        }
    }

    private fun setProperLabels() {
        // The action bar starts hidden. Only single-pairing drop shows it at once, with a count of
        // 1, matching the pairing that is preselected when the list arrives.
        binding.multiSelectActionsLayout.visibility = View.GONE
        if (singlePairing != null && forDrop) {
            binding.textInfo.text = getString(R.string.open_time_single_pairing_to_drop)
            binding.confirm.text = getString(R.string.open_time_multiple_drop, 1)
            binding.multiSelectActionsLayout.visibility = View.VISIBLE
        }
    }

    private fun postDataForDrop(): OpenTimePostData {
        // Only each pairing's patternLabel is posted, each with an empty list. For example, two
        // selected pairings give two SelectedPairingsToDrop entries.
        val listOfPairings: List<SelectedPairingsToDrop> = listOfSelectedPairing.map { it.patternLabel }.map {
            SelectedPairingsToDrop(it, emptyList())
        }
        return OpenTimePostData(selectedPairingsToDrop = listOfPairings)
    }

    private fun showFloatingErrorLayout(errorMessage: String) {
        // The hide is scheduled 2500 ms ahead through the layout's own handler before the error is
        // shown, and each call schedules its own hide.
        if (errorMessageLayout != null)
            errorMessageLayout!!.postDelayed({ hideFloatingErrorLayout() }, 2500)
        ThreadUtils.runOnUiThread {
            errorMessageLayout?.visibility = View.VISIBLE
            error?.text = errorMessage
        }
    }

    private fun hideFloatingErrorLayout() {
        ThreadUtils.runOnUiThread {
            if (errorMessageLayout != null)
                errorMessageLayout!!.visibility = View.GONE
        }
    }

    /**
     * Public entry point for hiding the floating error, which does the same as the private hide.
     */
    fun cancelError() {
        hideFloatingErrorLayout()
    }

    private fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    private fun showDutySwapSuccess(message: String?) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(message)
    }

    private fun showDutySwapFailed(e: CrewMobileServerError) {
        biddingProgressDialog?.changeDialogOnRequestFailed(e)
    }

    private fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    /**
     * The cast requires the host to be a HomeActivity; redirectToSchedule ends here as well.
     */
    override fun backArrowClicked() {
        (activity as HomeActivity).onBackPressed()
    }

    /**
     * The adapter calls this with the clicked pairing and its new selection state.
     */
    interface ItemClickListener {
        fun itemCLicked(prng: Pairing, selected: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The header shows pairingDate, which stays empty until onViewCreated sets it, so an earlier
     * read formats an empty date.
     */
    override val header: String get() {
        return requireContext().getString(R.string.open_time_select_pairing_header, pairingDate)
    }

}
