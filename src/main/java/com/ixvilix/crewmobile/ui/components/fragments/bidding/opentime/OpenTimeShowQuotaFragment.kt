/*
 * Shows a full-screen dialog without a title, with a donut chart that splits the maximum request
 * count into available and used parts. The counts passed to the constructor are kept in the
 * fragment arguments and read back through getters when the view is built. The back arrow
 * dismisses the dialog.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.futured.donut.DonutSection
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeShowQuotaLayoutBinding
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class OpenTimeShowQuotaFragment(private val quotaUnit: String = "", maxRequests: Int = 0, availableRequest: Int = 0) : DialogFragment() {

    // The values travel in the arguments, which the system hands back when it recreates the
    // dialog through the no-argument constructor (rotation, process restore).
    init {
        arguments = bundleOf("maxRequests" to maxRequests, "availableRequest" to availableRequest)
    }
    /**
     * Each read goes back to the arguments bundle, which init always fills, and a missing key
     * reads as 0.
     */
    private val maxRequests get() = requireArguments().getInt("maxRequests")
    private val availableRequest get() = requireArguments().getInt("availableRequest")

    private lateinit var binding: FragmentOpenTimeShowQuotaLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created from it.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_open_time_show_quota_layout, container, false)
        // Binding this fragment to the layout gives the layout's binding expressions access to
        // public members such as backArrowClicked.
        binding.viewWrapper = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        val availableSection = DonutSection(
            name = "section_1",
            color = ContextCompat.getColor(requireContext(),R.color.qualificationsBlue),
            amount = availableRequest.toFloat())

        // The used part is the remainder: with a maximum of 10 and 3 available, the sections are 3
        // and 7.
        val usedSection = DonutSection(
            name = "section_2",
            color = ContextCompat.getColor(requireContext(),R.color.cardBackground),
            amount = maxRequests.toFloat() - availableRequest,
        )
        // The cap equals the maximum, so the two sections together fill the whole ring.
        binding.donutView.setCap(maxRequests)
        binding.donutView.submitData(listOf(availableSection, usedSection))
        binding.maxRequests.text = maxRequests.toString()
        binding.availableRequests.text = availableRequest.toString()
    }

    fun backArrowClicked(){
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
