/*
 * Shows a list of ProfileContact entries as rows inflated from a data-binding layout, and setData
 * swaps the whole list at once. Each ViewHolder keeps the contact it was last given and passes
 * itself to the layout as viewWrapper. The layout then reads the header, label and value text, and
 * the header or splitter visibility, from properties derived from that contact.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.profile.ProfileContact
import com.ixvilix.crewmobile.databinding.ItemProfileContactBinding
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ProfileDetailsAdapter : RecyclerView.Adapter<ProfileDetailsAdapter.ViewHolder>() {
    private var mData: ArrayList<ProfileContact>? = null

    fun setData(aData: ArrayList<ProfileContact>?) {
        mData = aData
        // The list is replaced without any diffing, so every visible row has to be redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemProfileContactBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_profile_contact,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so the adapter shows an empty list rather than failing.
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mData?.let {
            holder.bind(it[position])
        }
    }

    class ViewHolder(private val binding: ItemProfileContactBinding) : RecyclerView.ViewHolder(binding.root) {

        private var contact: ProfileContact? = null

        /**
         * The header and splitter collapse when the header is null or empty. For example, a header
         * of "" gives GONE, and "Phone" gives VISIBLE.
         */
        val splitterAndHeaderVisibility
            get() = if (contact?.header.isNullOrEmpty()) View.GONE else View.VISIBLE

        val headerText
            get() = contact?.header ?: ""
        val titleText
            get() = contact?.label ?: ""
        val valueText
            get() = contact?.value ?: ""


        fun bind(aContact: ProfileContact) {
            contact = aContact
            // The contact is assigned before this line so that the layout's bindings read the new
            // contact and not the previous one.
            binding.viewWrapper = this
        }
    }
}
