/*
 * Shows a hotel booking's details by observing LiveData fields of HotelDetailsViewModel and
 * writing them into the views of an inflated HotelDtlBinding, hiding rows whose value is missing.
 * onCreate attaches the view model to the fragment lifecycle, onCreateView inflates the layout and
 * hands the check-in views to the base class, and onViewCreated attaches every observer to
 * viewLifecycleOwner, so the binding must exist before any setter runs. A tap on the phone number
 * goes through a CALL_PHONE permission check before the call intent is observed, and a tap on the
 * email observes the email intent. The check-in button forwards clicks to the view model, and a
 * view-model event opens an acknowledge dialog.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.databinding.HotelDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.HotelDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * A simple [BaseFragment] subclass.
 * Use the [HotelDetailsFragmentDemo.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class HotelDetailsFragmentDemo : BaseFragment(),
    BaseView {
    /**
     * Assigned in onCreateView and read by every setter called from onViewCreated; reading it
     * before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HotelDtlBinding

    /**
     * Resolved lazily through Koin's viewModel delegate and scoped to this fragment, so it
     * outlives view recreation; the type is non-null, so the safe calls on it below always run.
     */
    internal val viewModel: HotelDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the fragment lifecycle, not the view lifecycle, so the view model gets
        // lifecycle callbacks from creation until the fragment is destroyed.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tagged on every view creation; when analytics is null the event is skipped.
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.HOTEL_DETAILS_OPENED.actionName)
        binding = HotelDtlBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // These casts throw ClassCastException if the layout declares other view types for these
        // ids; the views are stored through BaseFragment members and later toggled by
        // showCheckInButton and hideCheckinButton.
        setMCheckedInLabelLayout(rootView.findViewById<View>(R.id.checkedInLayout) as RelativeLayout)
        setMCheckedInLabel(rootView.findViewById<View>(R.id.checkInDateTime) as SparkFontTextView)
        mCheckInButtonLayout = rootView.findViewById<View>(R.id.checkInBtnLayout) as LinearLayout
        mCheckInButton = rootView.findViewById<View>(R.id.checkInBtn) as SparkFontTextView

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setter only attaches observers; values the LiveData already holds are delivered
        // once the view lifecycle reaches STARTED.
        setRoom()
        setBookingId()
        setHotelData()
        setPhone()
        setEmail()
        setLengthOfStay()
        setStatus()
        setTime()
        setFDC()
        setDDC()
        setCheckInButton()
        // Observed with viewLifecycleOwner, so this observer is removed when this view is
        // destroyed, and each pass through onViewCreated has only its own observer.
        viewModel?.showCheckinBroadcastDialog?.observe(viewLifecycleOwner) {
            showAcknowledgeBroadcastDialog(it)
        }
    }

    /**
     * The listener goes to the dialog before it is shown; the dialog is added through the
     * activity's fragment manager under the tag "AcknowledgeBroadcast".
     */
    private fun showAcknowledgeBroadcastDialog(checkInListener: CheckInListener) {
        val dialogShow = AcknowledgeBroadcastDialogFragment().apply {
            setListener(checkInListener)
        }
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        dialogShow.show(ft, "AcknowledgeBroadcast")
    }

    private fun showDeclinedPermissionsSnackBar() {
        // Anchored to the binding root with LENGTH_LONG; reached both on a fresh denial from the
        // launcher and before re-requesting when a rationale is due.
        val snackbar = Snackbar.make(
            binding.root,
            getString(R.string.activity_details_hotel_phone_permission_explonation),
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
    }

    /**
     * Entry point for a phone tap: with the permission granted it observes the call intent at
     * once; otherwise the launcher callback either does the same or shows the snackbar.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    internal fun processPhoneCall() {
        if (isPhonePermissionGranted()) {
            startPhoneCallActivity()
        } else {
            // The rationale flag is true only after an earlier denial, and then the snackbar is
            // shown and the request is launched again. When it is false (first request, or "don't ask again"), the system request
            // is launched and its result arrives in the launcher callback.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE)) {
                showDeclinedPermissionsSnackBar()
                phoneRequestPermissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
            } else {
                phoneRequestPermissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
            }
        }
    }

    /**
     * Replaces this view's observer on every call, and it starts the call intent whenever
     * callIntent emits while the view is active.
     */
    private fun startPhoneCallActivity() {
        // Dropping earlier observers first keeps repeated taps from stacking observers; with two
        // attached, one emission would start the call activity twice.
        viewModel.callIntent.removeObservers(viewLifecycleOwner)
        viewModel.callIntent.observe(viewLifecycleOwner) {
            startActivity(it)
        }
    }

    /**
     * As a property initializer this registration runs while the fragment is constructed, which
     * meets the rule that result launchers are registered before the fragment reaches CREATED.
     */
    private val phoneRequestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startPhoneCallActivity()
            } else {
                showDeclinedPermissionsSnackBar()
            }
        }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    private fun isPhonePermissionGranted() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The BaseView login request is served by the base class's silent login.
     */
    override fun doLogin() {
        doSilentLogin()
    }

    private fun setRoom() {
        // isNullOrBlank hides a room such as "  ", while most other fields use isNullOrEmpty and
        // would show whitespace.
        viewModel?.room?.observe(viewLifecycleOwner) { room ->
            if (room.isNullOrBlank()) {
                binding.room?.visibility = View.GONE
            } else {
                binding.room?.visibility = View.VISIBLE
                binding.room?.text = room
            }
        }
    }

    private fun setBookingId() {
        viewModel?.bookingNumber?.observe(viewLifecycleOwner) { bookingNumber ->
            if (bookingNumber.isNullOrEmpty()) {
                binding.bookingId?.visibility = View.GONE
            } else {
                binding.bookingId?.visibility = View.VISIBLE
                // The booking number fills the argument slot of the format string rather than
                // being shown raw.
                binding.bookingId?.text =
                    getString(R.string.activity_details_booking_number, bookingNumber)
            }
        }
    }

    private fun setHotelData() {
        // The name is written on every emission without a visibility change; a null value clears
        // the text.
        viewModel?.hotelName?.observe(viewLifecycleOwner) { hotelName ->
            binding.name?.text = hotelName
        }
        viewModel?.hotelAddress?.observe(viewLifecycleOwner) { hotelAddress ->
            if (hotelAddress.isNullOrEmpty()) {
                binding.address?.visibility = View.GONE
                binding.addressLabel?.visibility = View.GONE
            } else {
                binding.address?.visibility = View.VISIBLE
                binding.addressLabel?.visibility = View.VISIBLE
                binding.address?.text = hotelAddress
            }
        }
    }

    private fun setPhone() {
        // The click listener is set again on each non-empty emission, replacing the earlier one;
        // an empty value hides the row but leaves the listener attached.
        viewModel?.phone?.observe(viewLifecycleOwner) { phoneNumber ->
            if (phoneNumber.isNullOrEmpty()) {
                binding.hotelPhoneLabel?.visibility = View.GONE
                binding.phone?.visibility = View.GONE
            } else {
                binding.hotelPhoneLabel?.visibility = View.VISIBLE
                binding.phone?.visibility = View.VISIBLE
                binding.phone?.text = phoneNumber
                binding.phone?.setOnClickListener(SingleClickListener(object :
                    SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        processPhoneCall()
                    }
                }))
            }
        }
    }

    /**
     * Same replace-then-observe pattern as the phone call, with no permission step.
     */
    internal fun processEmailIntent() {
        viewModel?.emailIntent?.removeObservers(viewLifecycleOwner)
        viewModel?.emailIntent?.observe(viewLifecycleOwner) {
            startActivity(it)
        }
    }

    private fun setEmail() {
        // As with the room, blank addresses such as " " hide the email row.
        viewModel?.email?.observe(viewLifecycleOwner) { email ->
            if (email.isNullOrBlank()) {
                binding.hotelEmailLabel?.visibility = View.GONE
                binding.hotelDetailsEmail?.visibility = View.GONE
            } else {
                binding.hotelEmailLabel?.visibility = View.VISIBLE
                binding.hotelDetailsEmail?.run {
                    visibility = View.VISIBLE
                    text = email
                    setOnClickListener(SingleClickListener(object :
                        SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            processEmailIntent()
                        }
                    }))
                }
            }
        }
    }

    private fun setLengthOfStay() {
        // Length of stay and its label are made visible on every emission, even null, and this
        // code never hides them.
        viewModel?.lengthOfStay?.observe(viewLifecycleOwner) { lengthOfStay ->
            binding.lengthOfStay?.run {
                visibility = View.VISIBLE
                text = lengthOfStay
            }
            binding.lengthOfStayLabel?.visibility = View.VISIBLE
        }
    }

    private fun setStatus() {
        // Status follows the same rule: always made visible, never hidden here.
        viewModel?.status?.observe(viewLifecycleOwner) { status ->
            binding.status?.run {
                visibility = View.VISIBLE
                text = status
            }
        }
    }

    private fun setTime() {
        // The time-out observer is attached inside the time-in callback, so time out is not shown
        // until time in has emitted at least once.
        viewModel?.timeIn?.observe(viewLifecycleOwner) { timeIn ->
            viewModel?.timeOut?.observe(viewLifecycleOwner) { timeOut ->
                timeOut.isNullOrEmpty().not().takeIf { it }?.run {
                    binding.timeOut?.run {
                        text = timeOut
                    }
                }
            }
            // takeIf yields null for a null or empty value, so run is skipped and the view keeps
            // its previous text instead of being cleared.
            timeIn.takeIf { !timeIn.isNullOrEmpty() }?.run {
                binding.timeIn?.run {
                    text = timeIn
                }
            }
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment HotelDetailsFragmentDemo.
         */
        fun newInstance(): HotelDetailsFragmentDemo {
            // The bundle is empty; the fragment takes all its data from the view model.
            val args = Bundle()
            val fragment = HotelDetailsFragmentDemo()
            fragment.arguments = args
            return fragment
        }

    }

    private fun setDDC() {
        // When the binding has no such view, no observer is attached; otherwise an empty code
        // hides the view, so it tracks each emission both ways.
        binding.dutyDesignatorsCodes?.let { ddc ->
            viewModel?.getDDC()?.observe(viewLifecycleOwner, Observer {
                if (!TextUtils.isEmpty(it)) {
                    ddc.visibility = View.VISIBLE
                    ddc.text = it
                } else ddc.visibility = View.GONE
            })
        }
    }

    private fun setFDC() {
        binding.flightDesignatorCodes?.let {
            // Starts hidden and is only ever made visible; a later empty emission leaves the
            // previous codes on screen, unlike setDDC.
            it.visibility = View.GONE
            viewModel?.getFDC()?.observe(viewLifecycleOwner, Observer { fdc ->
                if (!TextUtils.isEmpty(fdc)) {
                    it.visibility = View.VISIBLE
                    it.text = fdc
                }
            })
        }
    }

    /**
     * The host must be a DetailsActivity; any other host throws ClassCastException.
     */
    override fun showChatPopup(text: String) =
        (activity as DetailsActivity).showChatPopup(text)

    override fun updateChatBadge() = (activity as DetailsActivity).updateChatBadge()

    private fun setCheckInButton() {
        // True shows the button and sets its click handler, which delegates check-in to the view
        // model; false hides it, and the listener stays attached.
        viewModel?.showCheckInButton?.observe(viewLifecycleOwner) {
            if (it) {
                showCheckInButton()
                binding.checkInBtnLayout?.root?.setOnClickListener(SingleClickListener(object :
                    SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        viewModel?.proceedCheckInClicked()
                    }
                }))
            } else {
                hideCheckinButton()
            }
        }
    }
}
