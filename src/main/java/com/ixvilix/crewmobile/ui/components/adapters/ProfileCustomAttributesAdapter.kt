/*
 * Lists a profile's custom dated attributes in a RecyclerView, from a nullable list supplied
 * through setData. Each ViewHolder stores its attribute and passes itself to the data-bound
 * layout, which reads the label, the formatted value and the optional effective and expiry dates
 * through its getters. Only the first row shows the header and splitter.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.databinding.ItemProfileCustomAttributeBinding
import com.ixvilix.crewmobile.util.CustomAttributeUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ProfileCustomAttributesAdapter: RecyclerView.Adapter<ProfileCustomAttributesAdapter.ViewHolder>() {
    /**
     * Null means no data yet, and getItemCount then reports zero rows.
     */
    private var mData: ArrayList<CustomDatedAttribute>? = null
    fun setData(mData: ArrayList<CustomDatedAttribute>?) {
        this.mData = mData
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemProfileCustomAttributeBinding>(LayoutInflater.from(parent.context), R.layout.item_profile_custom_attribute, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        mData?.let { holder.bind(it[pos]) }
    }

    class ViewHolder(private val binding: ItemProfileCustomAttributeBinding): RecyclerView.ViewHolder(binding.root) {

        private var attribute: CustomDatedAttribute? = null

        /**
         * bindingAdapterPosition is 0 only for the top row, so the header and splitter appear
         * once, above the first attribute.
         */
        fun getSplitterAndHeaderVisibility() = if (bindingAdapterPosition == 0) View.VISIBLE else View.GONE

        fun getTitleText() = attribute?.label ?: ""

        fun getValueText(): String {
            return attribute?.let {
                // The raw value is turned into display text according to the attribute's type.
                CustomAttributeUtils.getValue(it.value, it.type)
            } ?: ""
        }

        fun getEffectiveDateVisibility() = if(attribute?.effectiveDate != null) View.VISIBLE else View.GONE

        fun getExpiryDateVisibility() = if(attribute?.expiryDate != null) View.VISIBLE else View.GONE

        /**
         * The text is built only when the date exists, matching getEffectiveDateVisibility, so a
         * hidden view never gets a half-built label.
         */
        fun getEffectiveDateText() = if(attribute?.effectiveDate != null) "Effective Date: " + DataUtil.getDateTime(attribute?.effectiveDate) else ""

        fun getExpiryDateText() = if(attribute?.expiryDate != null) "Expiry Date: " + DataUtil.getDateTime(attribute?.expiryDate) else ""

        fun bind(contact: CustomDatedAttribute) {
                attribute = contact
                // Setting the wrapper after the attribute lets the layout's getters read the new
                // attribute.
                binding.viewWrapper = this
        }
    }
}
