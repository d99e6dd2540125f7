/*
 * Shows a full-screen explanation of why location access is needed and reports the user's answer
 * through the Fragment Result API. onCreateView turns off cancelling and inflates the layout.
 * onViewCreated then shows the plain location image instead of the background-permission one,
 * fills in the texts and connects both buttons to setResult. Enable posts true and decline posts
 * false under the request key "fullscreenDialogLocationRequest", so the host must register a
 * listener with that exact key and read the Boolean "fullscreenDialogLocationResult".
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class FullScreenDialogFragmentLocation : DialogFragment() {

    companion object EXTRAS {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With cancelling turned off, back presses and taps outside the dialog do not close it and
        // produce no result, so the two buttons are the only way to report an answer.
        setCancelable(false)
        return inflater.inflate(
            R.layout.dialog_fullscreen_location_explanation,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val locationImage: ImageView = view.findViewById(R.id.locationImage)
        val locationImageForBgPermissions: ImageView =
            view!!.findViewById(R.id.locationImageForBgPermissions)
        val allowLocationAccessLabel: SparkFontTextView = view.findViewById(R.id.locationRequiredLabel)
        val enableLocationPermissions: SparkFontTextView =
            view.findViewById(R.id.enable_location_permissions)
        val declineLocationPermissions: SparkFontTextView =
            view.findViewById(R.id.decline_location_permissions)

        // The layout holds two images. This dialog shows the plain location image and hides the
        // one for background permission.
        locationImageForBgPermissions.visibility = View.GONE
        locationImage.visibility = View.VISIBLE
        allowLocationAccessLabel.text =  getString(R.string.fullscreen_dialog_location_simple_explanantion)
        enableLocationPermissions.text = getString(R.string.fullscreen_diaolg_location_turn_on_services)
        declineLocationPermissions.text = getString(R.string.fullscreen_dialog_location_decline)

        // The click handlers only post a result; they do not call dismiss themselves.
        enableLocationPermissions.setOnClickListener{
            setResult(true)
        }

        declineLocationPermissions.setOnClickListener{
            setResult(false)
        }
    }

    /**
     * Each call replaces any result still pending under the same key, and the FragmentManager
     * delivers it once the registered listener is at least STARTED.
     */
    private fun setResult(isObjectChangeApproved: Boolean) {
        setFragmentResult("fullscreenDialogLocationRequest", bundleOf("fullscreenDialogLocationResult" to isObjectChangeApproved))
    }

    /**
     * Supplies the full-screen style that DialogFragment applies when it builds its dialog.
     */
    override fun getTheme(): Int = R.style.FullScreenDialogStyle

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
