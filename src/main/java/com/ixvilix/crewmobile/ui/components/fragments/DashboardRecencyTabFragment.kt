/*
 * Shows one tab of crew recency occurrences, either as a list or as a message saying there are
 * none. The list and a type string come from the fragment arguments and are read in onCreateView.
 * onActivityCreated then turns them into views, once the layout exists. A non-empty list goes to
 * DashboardRecencyListAdapter half a second later through a main-looper Handler. onDestroyView
 * cancels that pending work before dropping the view references.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.data.model.profile.CrewRecencyOccurrencesHolder
import com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The optional bundle becomes the fragment arguments, so it must carry the keys that onCreateView
 * reads.
 */
class DashboardRecencyTabFragment(bundle: Bundle?= null) : Fragment() {

    private var rootView: View? = null
    private val handler = Handler(Looper.getMainLooper())

    private var recencies: ArrayList<CrewRecencyOccurrencesHolder>? = null
    /**
     * Chooses the empty-state text: any value other than TAKEOFF or LANDING, including the empty
     * default, gets the airports message.
     */
    private var recenciesType: String = ""
    private var recenciesList: RecyclerView? = null
    private var recenciesAdapter: DashboardRecencyListAdapter? = null
    private var emptyView: SparkFontTextView? = null

    init {
        arguments = bundle
    }

    companion object {
        fun newInstance(bundle: Bundle?) : DashboardRecencyTabFragment {
            return DashboardRecencyTabFragment(bundle)
        }
    }

    /**
     * Runs after onCreateView, so rootView is already inflated when initPointers looks up its
     * children.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recencies = arguments?.getParcelableArrayList("EXTRA_RECENCIES")
        recenciesType = arguments?.getString("EXTRA_RECENCIES_TYPE") ?: ""


        rootView = inflater.inflate(R.layout.fragment_recency_dashboard, container, false)

        return rootView
    }

    private fun initPointers() {
        val noDataText: String

        noDataText = if (recenciesType == "TAKEOFF") {
            getString(R.string.qualifications_recency_no_takeoffs)
        } else if (recenciesType == "LANDING") {
            getString(R.string.qualifications_recency_no_landings)
        } else {
            getString(R.string.qualifications_recency_no_airports)
        }

        emptyView = rootView?.findViewById<SparkFontTextView>(R.id.emptyView)?.apply {
            text = noDataText
        }
        recenciesList = rootView?.findViewById<RecyclerView>(R.id.recenciesList)?.apply {
            visibility = View.GONE
        }

        // A null or empty list shows the message at once; otherwise the list stays hidden until
        // the delayed attach makes it visible.
        if (recencies == null || recencies!!.isEmpty()) {
            showEmptyView()
        } else {
            setRecenciesToAdapter()
        }
    }

    fun showEmptyView() {
        recenciesList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }


    fun setRecenciesToAdapter() {
        createRecenciesAdapter()
        // The empty view is hidden now, but the list appears only after the 500 ms delay, so for
        // that interval neither is shown.
        emptyView?.visibility = View.GONE

    }

    // Builds the adapter after a short delay and attaches it on the UI thread
    private fun createRecenciesAdapter() {
        // The main-looper handler runs this on the UI thread; if recencies is null by then, the
        // empty message is shown instead.
        handler.postDelayed( {
            recencies?.let{
                ThreadUtils.runOnUiThread {
                    // The adapter is built only while an activity is attached, since
                    // requireContext throws once the fragment is detached.
                    if (activity != null) {
                        recenciesAdapter = DashboardRecencyListAdapter(requireContext(), it)
                    }
                    recenciesList?.layoutManager = LinearLayoutManager(context)
                    recenciesList?.adapter = recenciesAdapter
                    recenciesList?.visibility = View.VISIBLE
                }
            } ?: showEmptyView()
        }, 500)

    }

    override fun onDestroyView() {
        // Removes the pending delayed post so it cannot touch views after the references below are
        // nulled.
        handler.removeCallbacksAndMessages(null)
        rootView = null
        recenciesList = null
        emptyView = null
        super.onDestroyView()
    }

}
