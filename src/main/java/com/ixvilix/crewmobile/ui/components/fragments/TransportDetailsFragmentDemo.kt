/*
 * Shows the details of one transport booking, filling a bound layout from values that
 * TransportDetailsViewModel exposes as observable data. Once the view exists, onViewCreated
 * subscribes one observer per field. Each observer writes text into the binding, and for most
 * optional fields it also shows or hides the value together with its label. Tapping the phone
 * number checks the CALL_PHONE permission and requests it if it is missing; once the permission is
 * held, the fragment observes the view model's call intent and starts it. Tapping the email
 * observes the email intent the same way.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.databinding.TransportDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.TransportDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * BaseView chat requests are passed to the host activity, which must be a DetailsActivity, or the
 * casts below throw.
 */
class TransportDetailsFragmentDemo : BaseFragment(), BaseView {

    /**
     * Set in onCreateView and null before then; every use goes through a safe call, so an update
     * that finds no binding does nothing.
     */
    private var binding: TransportDtlBinding? = null
    /**
     * Provided by Koin and resolved lazily on first access.
     */
    val viewModel: TransportDetailsViewModel? by viewModel<TransportDetailsViewModel>()

    companion object {
        // Request code that onRequestPermissionsResult matches to send the CALL_PHONE result back
        // into processPhoneCall.
        private const val PERMISSIONS_PHONE_CALL = 99

        // The arguments bundle is empty, and nothing in this class reads arguments.
        fun newInstance(): TransportDetailsFragmentDemo {
            val args = Bundle()
            val fragment = TransportDetailsFragmentDemo()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the view model as a lifecycle observer lets it receive this fragment's lifecycle
        // events.
        viewModel?.let { viewModel ->
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Runs on every view creation, so coming back from the back stack logs the event again; if
        // analytics is null, nothing is logged.
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.TRANSPORT_DETAILS_OPENED.actionName)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TransportDtlBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered here because they are tied to viewLifecycleOwner, which
        // exists only once the view is created. Each call touches only its own views, so their
        // order does not matter.
        showDDC()
        showFDC()
        setShuttleName()
        setStatus()
        setPhoneNumber()
        setEmailAddress()
        setDropOffTime()
        setBookingId()
        setVehicleType()
        setPickupTime()
        setFromAddress()
        setToAddress()
        setTransportCompanyName()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only the phone request code is handled; other codes fall through with no effect.
        when (requestCode) {
            PERMISSIONS_PHONE_CALL -> {
                // An empty grantResults means the request was cancelled. Neither a cancel nor a
                // denial retries, so the user has to tap the number again to be asked.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    processPhoneCall()
                }
            }
        }
    }


    internal fun processPhoneCall() {
        try {
            // True means the permission is not granted yet.
            val permissionMissing = checkForPermission()
            if (permissionMissing) {
                // The answer arrives asynchronously in onRequestPermissionsResult, which calls
                // this method again after a grant and then takes the else branch.
                requestPermissions(
                    arrayOf<String>(Manifest.permission.CALL_PHONE),
                    PERMISSIONS_PHONE_CALL
                )
            } else {
                // Removing earlier observers first stops repeated taps from stacking observers
                // that would each start the activity for one emitted intent.
                viewModel?.callIntent?.removeObservers(viewLifecycleOwner)
                // If callIntent already holds a value, LiveData delivers it as soon as the owner
                // is at least started, so the call starts straight away; otherwise it starts when
                // a value arrives.
                viewModel?.callIntent?.observe(viewLifecycleOwner, Observer<Intent> {
                    startActivity(it)
                })
            }
        } catch (ex: java.lang.Exception) {
        }
    }


    // Returns true while the call permission has not been granted yet.
    protected fun checkForPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CALL_PHONE
        ) != PackageManager.PERMISSION_GRANTED
    }

    override fun showChatPopup(message: String) {
        (activity as DetailsActivity).showChatPopup(message)
    }

    override fun updateChatBadge() {
        (activity as DetailsActivity).updateChatBadge()
    }


    private fun showDDC() {
        binding?.let {
            val detailsDuty = it.dutyDesignatorsCodes
            viewModel?.let {
                // TextUtils.isEmpty counts null as empty, so a null value takes the GONE branch,
                // and the !! below only ever sees a non-empty value.
                it.getDDC()?.observe(viewLifecycleOwner, Observer { ddc ->
                    if (!TextUtils.isEmpty(ddc)) {
                        detailsDuty.visibility = View.VISIBLE
                        detailsDuty.text = ddc!!.toString()
                    } else detailsDuty.visibility = View.GONE
                })
            }
        }
    }

    private fun showFDC() {
         binding?.let {
            val flightText = it.flightDesignatorCodes
            // The view starts hidden, and only a non-empty value shows it. A later empty value
            // hides it again, as in showDDC.
            flightText.visibility = View.GONE
            viewModel?.let {
                it.getFDC()?.observe(viewLifecycleOwner, Observer { fdc ->
                    if (!TextUtils.isEmpty(fdc)) {
                        flightText.visibility = View.VISIBLE
                        flightText.text = fdc!!.toString()
                    } else flightText.visibility = View.GONE
                })
            }
        }
    }

    private fun setShuttleName() {
        viewModel?.let {
            it.shuttleName?.observe(viewLifecycleOwner, Observer {
                // The text is set only while the binding exists; a null value sets empty text,
                // with no change to visibility.
                binding?.let { it1 -> it1.shuttleName }?.let { detailsName ->
                    detailsName.text = it
                }
            })
        }
    }

    private fun setStatus() {
        viewModel?.let {
            it.status?.observe(viewLifecycleOwner, Observer {
                binding?.let { it1 -> it1.shuttleStatus }?.let { detailsStatus ->
                    detailsStatus.text = it
                }

            })
        }
    }

    private fun setPhoneNumber() {
        viewModel?.let {
            it.companyPhone?.observe(viewLifecycleOwner, Observer { phone ->
                if (phone.isNotEmpty()) {
                    binding?.transportDetailsPhone?.visibility = View.VISIBLE
                    binding?.transportPhoneLabel?.visibility = View.VISIBLE
                    binding?.transportDetailsPhone?.text = phone
                    // Each emission sets a fresh listener that replaces the previous one, so a tap
                    // always goes to processPhoneCall.
                    binding?.transportDetailsPhone?.setOnClickListener(
                        SingleClickListener(object :
                            SingleClickListener.OnSingleClickListener {
                            override fun onSingleClick(v: View?) {
                                processPhoneCall()
                            }
                        })
                    )
                } else {
                    binding?.transportDetailsPhone?.visibility = View.GONE
                    binding?.transportPhoneLabel?.visibility = View.GONE
                }
            })
        }
    }

    private fun setEmailAddress() {
        viewModel?.let {
            it.email?.observe(viewLifecycleOwner, Observer { email ->
                if (!email.isNullOrBlank()) {
                    binding?.transportDetailsEmail?.visibility = View.VISIBLE
                    binding?.transportEmailLabel?.visibility = View.VISIBLE
                    binding?.transportDetailsEmail?.text = email
                    binding?.transportDetailsEmail?.setOnClickListener(
                        SingleClickListener(object :
                            SingleClickListener.OnSingleClickListener {
                            override fun onSingleClick(v: View?) {
                                procesEmailClick()
                            }
                        })
                    )
                } else {
                    binding?.transportDetailsEmail?.visibility = View.GONE
                    binding?.transportEmailLabel?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Works like the granted branch of processPhoneCall but needs no permission; exceptions are
     * caught and dropped, leaving the screen unchanged.
     */
    internal fun procesEmailClick() {
        try {
            viewModel?.emailIntent?.removeObservers(viewLifecycleOwner)
            viewModel?.emailIntent?.observe(viewLifecycleOwner, Observer<Intent> {
                startActivity(it)
            })
        } catch (ex: java.lang.Exception) {
        }
    }


    private fun setDropOffTime() {
        viewModel?.let {
            it.dropOffTime?.observe(viewLifecycleOwner, Observer { dropOff ->
                dropOff?.let {
                    binding?.dropoffTimeLabel?.visibility = View.VISIBLE
                    binding?.dropoffTimeValue?.visibility = View.VISIBLE
                    binding?.dropoffTimeValue?.text = dropOff
                }
                    ?: run {
                        binding?.dropoffTimeLabel?.visibility = View.INVISIBLE
                        binding?.dropoffTimeValue?.visibility = View.INVISIBLE
                    }
            })
        }
    }

    private fun setBookingId() {
        viewModel?.let { viewModel ->
            viewModel.bookingId?.observe(viewLifecycleOwner, Observer {
                // Null or "" hides the value and its label. For example, "A12" is shown as
                // "Booking ID: A12".
                if (it.isNullOrEmpty()) {
                    binding?.transportBookingId?.visibility = View.GONE
                    binding?.transportBookingIdLabel?.visibility = View.GONE
                } else {
                    binding?.transportBookingId?.visibility = View.VISIBLE
                    binding?.transportBookingIdLabel?.visibility = View.VISIBLE
                    binding?.transportBookingId?.text = "Booking ID: ${it}"
                }
            })
        }
    }

    private fun setVehicleType() {
        viewModel?.let { viewModel ->
            viewModel.vehicleType?.observe(viewLifecycleOwner, Observer {
                // Same rule as the booking id: "Van" is shown as "Vehicle Type: Van", and null or
                // "" hides both views.
                if (it.isNullOrEmpty()) {
                    binding?.vehicleType?.visibility = View.GONE
                    binding?.vehicleTypeLabel?.visibility = View.GONE
                } else {
                    binding?.vehicleType?.visibility = View.VISIBLE
                    binding?.vehicleTypeLabel?.visibility = View.VISIBLE
                    binding?.vehicleType?.text = "Vehicle Type: ${it}"
                }
            })
        }
    }

    private fun setPickupTime() {
        viewModel?.let {
            // Pickup time, from and to addresses only replace text and never change visibility, so
            // their rows stay shown even when empty.
            it.pickupTime?.observe(viewLifecycleOwner, Observer {
                binding?.let { it1 -> it1.pickupTimeValue }?.let { pickupTime ->
                    pickupTime.text = it
                }
            })
        }
    }

    private fun setFromAddress() {
        viewModel?.let {
            it.fromAddress?.observe(viewLifecycleOwner, Observer {
                binding?.let { it1 -> it1.fromAddress }?.let { fromAddress ->
                    fromAddress.text = it
                }
            })
        }
    }

    private fun setToAddress() {
        viewModel?.let {
            it.toAddress?.observe(viewLifecycleOwner, Observer {
                binding?.let { it1 -> it1.toAddress }?.let { toAddress ->
                    toAddress.text = it
                }
            })
        }
    }

    private fun setTransportCompanyName() {
        viewModel?.let {
            it.companyName?.observe(viewLifecycleOwner, Observer { companyName ->
                if (companyName.isNotEmpty()) {
                    binding?.transportCompanyLabel?.visibility = View.VISIBLE
                    binding?.transportCompanyValue?.visibility = View.VISIBLE
                    binding?.transportCompanyValue?.text = companyName
                } else {
                    binding?.transportCompanyLabel?.visibility = View.GONE
                    binding?.transportCompanyValue?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
