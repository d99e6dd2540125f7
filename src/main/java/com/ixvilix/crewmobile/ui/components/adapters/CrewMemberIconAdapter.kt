package com.ixvilix.crewmobile.ui.components.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.crewmember.ProfileRestriction
import com.ixvilix.crewmobile.data.model.profile.ProfileBaseDocuments
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.databinding.ItemIconCofBinding
import com.ixvilix.crewmobile.ui.components.listeners.COFIconClickListener
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

class CrewMemberIconAdapter(
        private val context: Context,
        private val qualificationsList: ArrayList<out ProfileBaseDocuments>,
        val listener: COFIconClickListener
) :
        RecyclerView.Adapter<CrewMemberIconAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : CrewMemberIconAdapter.ViewHolder {
        val binding: ItemIconCofBinding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_icon_cof, parent, false
                )

        return ViewHolder(binding)

    }

    override fun onBindViewHolder(holder: CrewMemberIconAdapter.ViewHolder, position: Int) {
        populateRow(position, holder)
    }

    override fun getItemCount(): Int {

        return if (qualificationsList.isEmpty()) 0 else qualificationsList.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    inner class ViewHolder(private val binding: ItemIconCofBinding) : RecyclerView.ViewHolder(binding.root) {
        private var iconQualification: ProfileQualification? = null
        private var iconRestriction: ProfileRestriction? = null

        fun getIconColor(): Int {
            return ContextCompat.getColor(
                    context,
                    iconRestriction?.icon?.color ?: if (iconQualification?.icon?.color == -1) {
                        R.color.mainBodyText
                    } else {
                        iconQualification?.icon?.color
                    } ?: R.color.mainBodyText
            )
        }

        fun getIconText(): String {
            val icon = iconRestriction?.icon ?: iconQualification?.icon
            if (iconQualification?.icon?.name?.length == 2) {
                return iconQualification?.icon?.name?.toFlagEmoji() ?: ""
            }
            return context.getString(UiUtil.gliffFor(icon))
        }

        // Maps a two-letter country code to its regional indicator flag emoji
        fun String.toFlagEmoji(): String {
            if (length != 2) {
                return this
            }

            val firstChar = Character.codePointAt(this.uppercase(Locale.getDefault()), 0) - 0x41 + 0x1F1E6
            val secondChar = Character.codePointAt(this.uppercase(Locale.getDefault()), 1) - 0x41 + 0x1F1E6
            if (!Character.isLetter(this.uppercase(Locale.getDefault())[0]) || !Character.isLetter(
                            this.uppercase(Locale.getDefault())[1]
                    )
            ) {
                return this
            }
            return String(Character.toChars(firstChar)) + String(Character.toChars(secondChar))
        }

        fun bind(icon: ProfileRestriction) {
            if (icon.icon?.name?.length == 2) {
                binding.iconCof.setCustomFont("roboto")
            } else {
                binding.iconCof.setCustomFont("SPECIAL_ICON")
            }

            binding.viewWrapper = this
            iconRestriction = icon
            iconQualification = null
        }

        fun bind(icon: ProfileQualification) {
            if (icon.icon?.name?.length == 2) {
                binding.iconCof.setCustomFont("roboto")
            } else {
                binding.iconCof.setCustomFont("SPECIAL_ICON")
            }
            binding.viewWrapper = this
            iconQualification = icon
            iconRestriction = null
        }


        fun iconClicked() {
            listener.iconClicked(iconQualification ?: iconRestriction!!)
        }
    }

    @SuppressLint("DefaultLocale")
    fun populateRow(position: Int, holder: ViewHolder) {
        val documents = qualificationsList[position]
        when (documents) {
            is ProfileQualification -> holder.bind(documents)
            is ProfileRestriction -> holder.bind(documents)
        }
    }
}
