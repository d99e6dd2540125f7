/*
 * Shows the flight details screen inside DetailBaseActivity's frame. The base onCreate calls init,
 * setHeaderTitle and setTabContent in that order, so the presenter exists before the content is
 * built. setTabContent inflates the details content, lets the presenter pick a fragment and then
 * attaches the view. The presenter drives the screen through the contract callbacks below, which
 * write into that inflated view, swap the fragment or close the activity.
 */
package com.ixvilix.crewmobile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvilix.crewmobile.contracts.DetailsActivityContract
import com.ixvilix.crewmobile.presenters.DetailsActivityPresenter
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class DetailsActivity : DetailBaseActivity(), DetailsActivityContract.View {

    private var presenter: DetailsActivityContract.Presenter? = null

    private var view: View? = null
    private var fragment: Fragment? = null

    public override fun init() {
        presenter = DetailsActivityPresenter(applicationContext, this)
    }

    internal fun setView(view: View?) {
        this.view = view
    }


    override fun setHeaderTitle() {
        sectionHdr?.text = getString(R.string.activity_details_flight_details)
    }

    override fun setTabContent() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so the view is attached only once, by addView below; the presenter
        // runs in between, while view is already set but still detached.
        view = inflater.inflate(R.layout.content_flightdtls, contentPanel, false)

        presenter?.selectFragmentToLoad()

        contentPanel?.addView(view)

        // These lookups come after addView and search the activity's whole view hierarchy.
        errorMessageLayout = findViewById<View>(R.id.errLayout) as RelativeLayout
        error = findViewById<View>(R.id.errormsg) as SparkFontTextView

        (findViewById<View>(R.id.cancel) as SparkFontTextView)
            .setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    hideErrorLayout()
                }
            }))


    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The presenter is told to release its resources before its reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragment = null
        view = null
        txticon?.setOnClickListener(null)
        presenter?.onDestroyPresenter()
        presenter = null
        Runtime.getRuntime().gc()
    }

    override fun setSectionHeaderText(text: String) {
        sectionHdr?.text = text
    }

    override fun setFlightDetailsText(text: String) {
        // Does nothing when view is null, for example after onDestroy.
        view?.findViewById<SparkFontTextView>(R.id.activityDate)?.text = text
    }

    override fun setAppropriateFragment(fragment: Fragment, fragmentTag: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragmentArg = Bundle()

        // The flag is written both to this activity's intent and to the new fragment's arguments.
        intent.putExtra(Constants.ID_DTL_SCREEN, true)
        fragmentArg.putBoolean(Constants.ID_DTL_SCREEN, true)
        fragment.arguments = fragmentArg

        // replace removes whatever fragment is in the container; commit schedules the change
        // rather than running it at once.
        fragmentTransaction.replace(R.id.fragment_container, fragment, fragmentTag)
        fragmentTransaction.commit()

        this@DetailsActivity.fragment = fragment
    }

    override fun setUnpublishedVisibility(visibility: Int) {
        view?.findViewById<ConstraintLayout>(R.id.unpublishedLayout)?.apply {
            setVisibility(visibility)
        }
    }

    /**
     * Lets the presenter close the screen; finish is overridden in the base class to play the exit
     * animation.
     */
    override fun stopActivity() {
        finish()
    }
}
