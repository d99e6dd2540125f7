/*
 * Renders ProfileDocument rows through a data-binding layout. On each bind, the holder stores the
 * document, looks up the crew-base airport through the Koin-injected CrewMobileApplication, and
 * passes itself to the layout as viewWrapper. Its getters build the date, type, number, country
 * and expiry texts each time they are read, along with visibilities and a status colour. The
 * status strings "EXPIRING", "VALID" and "EXPIRED" decide the expiry label and its colour. Missing
 * values fall back to the general_label_absent_value string.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.profile.ProfileDocument
import com.ixvilix.crewmobile.databinding.ProfileDocumentRowBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class ProfileDocumentListAdapter(
    val mContext: Context,
    documents: List<ProfileDocument>
) : RecyclerView.Adapter<ProfileDocumentListAdapter.ViewHolder>(), KoinComponent {
    private var documentList: List<ProfileDocument> = ArrayList()
    val app: CrewMobileApplication by inject()

    /**
     * An empty input keeps the adapter's own empty ArrayList. A non-empty input is stored as the
     * same list reference that was passed in.
     */
    init {
        if (documents.isNotEmpty())
            documentList = documents
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ProfileDocumentRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.profile_document_row,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return documentList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(documentList[position])
    }

    /**
     * Returns null when the profile or its crewBase is missing or empty. Otherwise the application
     * resolves the airport for that crew base. Every bind calls this again, so rows follow the
     * current profile.
     */
    fun getAirport(): AirportModel? {
        return if (!app.profile?.crewBase.isNullOrEmpty())
            app.getAirport(app.profile?.crewBase)
        else
            null
    }

    inner class ViewHolder(private val binding: ProfileDocumentRowBinding) : RecyclerView.ViewHolder(binding.root) {
        private var airport: AirportModel? = null
        /**
         * The getters below read this field, so they throw if the layout evaluates them before
         * bind has run.
         */
        private lateinit var document: ProfileDocument

        /**
         * Presence is checked on the issueDate string, but the text is built from issueDateTime.
         * It is recalculated against the crew-base airport, which may be null.
         */
        val issueDateText
            get() = if (!document.issueDate.isNullOrEmpty()) {
                UiUtil.getRecalculatedDateString(airport, document.issueDateTime, mContext)
            } else mContext.getString(R.string.general_label_absent_value)
        val expiryDateText
            get() = if (!document.expiryDate.isNullOrEmpty()) {
                UiUtil.getRecalculatedDateString(airport, document.expireDateTime, mContext)
            } else mContext.getString(R.string.general_label_absent_value)
        val typeText
            get() = document.type ?: mContext.getString(R.string.general_label_absent_value)
        val numberText
            get() = String.format(
                mContext.getString(R.string.documents_number),
                document.number ?: mContext.getString(R.string.general_label_absent_value)
            )
        val countryText
            get() = String.format(
                mContext.getString(R.string.documents_country),
                document.countryOfIssue ?: mContext.getString(R.string.general_label_absent_value)
            )
        /**
         * Empty and null countries both hide the row. countryText itself substitutes the
         * absent-value label only for null.
         */
        val countryVisibility
            get() = if (document.countryOfIssue.isNullOrEmpty()) View.GONE else View.VISIBLE
        val expireInLabelVisibility
            get() = if (document.expireDateTime != null) View.VISIBLE else View.GONE
        /**
         * One second is taken off the expiry before computing the range. For example, an expiry at
         * 00:00:00 is measured as 23:59:59 of the day before. EXPIRING and VALID use the "expire
         * in" template with true, EXPIRED uses the "expired" template with false, and any other
         * status gives an empty string.
         */
        val expireInLabelText
            get() =
                if (document.expireDateTime != null) {
                    when (document.status) {
                        "EXPIRING",
                        "VALID" -> String.format(
                            mContext.getString(R.string.qualifications_expire_in),
                            UiUtil.getTimeRange(
                                Date(document.expireDateTime!!.time - 1000),
                                mContext.resources,
                                true
                            )
                        )
                        "EXPIRED" -> String.format(
                            mContext.getString(R.string.qualifications_expired),
                            UiUtil.getTimeRange(
                                Date(document.expireDateTime!!.time - 1000),
                                mContext.resources,
                                false
                            )
                        )
                        else -> ""
                    }
                } else {
                    mContext.getString(R.string.general_label_absent_value)
                }

        /**
         * Only EXPIRING maps to orange and only EXPIRED maps to red. VALID, null and any unknown
         * status all fall through to green.
         */
        val expireInLabelColor
            get() = if (document.status == "EXPIRING")
                ContextCompat.getColor(mContext, R.color.warningOrange)
            else
                if (document.status == "EXPIRED") {
                    ContextCompat.getColor(mContext, R.color.textBrightRed)
                } else {
                    ContextCompat.getColor(mContext, R.color.successGreen)
                }

        fun bind(aDocument: ProfileDocument) {
            document = aDocument
            airport = getAirport()
            binding.viewWrapper = this
            // The status icon is set directly on the bound view, not through the layout's
            // viewWrapper properties.
            UiUtil.showIconForStatus(mContext, binding.statusIcon, aDocument.status)
        }
    }
}
