/*
 * Shows pairings as rows whose foreground can slide left to reveal drop, swap and add actions.
 * Each holder keeps its bound pairing and its slide state, and the layout reads values and
 * drawables from it through IPairingViewHolder. Actions are offered only for pairings that have
 * not yet ended, when the roster is published and the application allows open time. The
 * adapter-wide unpublishedRoster flag also switches the background of the shared
 * recyclerViewBackground view. Clicks go to the open-time event listener, while the drop and swap
 * drawables depend on violations reported by the checkings listener.
 */
package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.databinding.ItemHybridSchedulePairingBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeCheckings
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PairingViewAdapter(
        val context: Context,
        val listenerForOTEvents: ListenerForOpenTimeEvents,
        val otCheckingsListener: ListenerForOpenTimeCheckings,
        val recyclerViewBackground: RelativeLayout
) : RecyclerView.Adapter<PairingViewAdapter.PairingViewHolder>(), KoinComponent {
    /**
     * Resolved through Koin when first read; its isCanSeeOpenTime gates both the menu and the
     * slide.
     */
    val app: CrewMobileApplication by inject()
    private var items: List<Pairing> = listOf()
    /**
     * Shared by every holder and changed only through setUnpublished, which rebinds all rows
     * because menu visibility and background depend on it.
     */
    var unpublishedRoster = false
        private set

    fun setItems(value: List<Pairing>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PairingViewHolder {
        val binding: ItemHybridSchedulePairingBinding = ItemHybridSchedulePairingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PairingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PairingViewHolder, position: Int) {
        val currentPairing: Pairing = items[position]
        holder.bind(currentPairing)
    }

    override fun getItemCount() = items.size

    fun setUnpublished(unpublishedRoster: Boolean) {
        this.unpublishedRoster = unpublishedRoster
        notifyDataSetChanged()
    }

    inner class PairingViewHolder(private val binding: ItemHybridSchedulePairingBinding) : RecyclerView.ViewHolder(binding.root), IPairingViewHolder {

        private lateinit var pairing: Pairing
        private var isViewSlidedToTheLeft = false

        /**
         * Holders are reused for other positions, so the slide flag and the translation are reset
         * here; otherwise a recycled row could appear already slid open. viewWrapper is assigned
         * last, which hands this holder to the layout's binding expressions so they read the new
         * pairing.
         */
        fun bind(pairing: Pairing) {
            this.pairing = pairing
            isViewSlidedToTheLeft = false
            binding.foregroundRoot.translationX = 0f
            binding.viewWrapper = this
        }

        // Slides the foreground left to reveal the actions, or back into place
        override fun onMenuClicked() {
            // Uses the same three conditions as menuVisibility, so sliding works only when the
            // menu is shown; the two checks must stay in sync.
            if (!DataUtil.isInPast(pairing.getEndDateTimeLoc()) && !unpublishedRoster && app.isCanSeeOpenTime) {
                val width = binding.foregroundRoot.width.toFloat()
                if (!isViewSlidedToTheLeft) {
                    // Moves by the width divided by 1.8 over 250 ms, e.g. a 900 px row ends at
                    // translationX -500.
                    val animator = ObjectAnimator.ofFloat(binding.foregroundRoot, "translationX", -(width / 1.8f))
                    animator.duration = 250
                    animator.start()

                    isViewSlidedToTheLeft = true
                } else {
                    val animator = ObjectAnimator.ofFloat(binding.foregroundRoot, "translationX", 0f)
                    animator.duration = 250
                    animator.start()

                    isViewSlidedToTheLeft = false
                }
            }
        }

        /**
         * Each action first calls onMenuClicked, which toggles, so from the slid-open state the
         * row slides back before the listener is told; only swap passes the pairing along.
         */
        override fun onDropClick() {
            onMenuClicked()
            listenerForOTEvents.onDropClicked()
        }

        override fun onSwapClick() {
            onMenuClicked()
            listenerForOTEvents.onSwapClicked(pairing)
        }

        override fun onAddClick() {
            onMenuClicked()
            listenerForOTEvents.onAddClicked()
        }

        override fun pairingDates(): String {
            return UiUtil.getDatesWithTimeRangeInCorrectForm(context, pairing.getStartDateTimeLoc(), pairing.getEndDateTimeLoc())
        }

        override fun pairingTime(): String {
            // dutyTimeMinutes is converted to Int before it is formatted as hours and minutes.
            return UiUtil.valueInHoursAndMinutes(pairing.dutyTimeMinutes.toInt())
        }

        override fun menuVisibility(): Int {
            return if (app.isCanSeeOpenTime && !unpublishedRoster && !(DataUtil.isInPast(pairing.getEndDateTimeLoc()))) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        override fun dropAvailability(): Drawable {
            // A null or empty violation list means the drop is allowed and gets the normal
            // drawable, and any violation selects the disabled one; the !! throws if the drawable
            // cannot be loaded.
            val otViolations = otCheckingsListener.checkForDropViolations(pairing)
            return if (otViolations.isNullOrEmpty()) {
                ContextCompat.getDrawable(context, R.drawable.background_drop_pairing)!!
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_drop_pairing_disabled)!!
            }
        }

        override fun swapAvailability(): Drawable {
            // Same rule as dropAvailability, applied to swap violations.
            val otViolations = otCheckingsListener.checkForSwapViolations(pairing)
            return if (otViolations.isNullOrEmpty()) {
                ContextCompat.getDrawable(context, R.drawable.background_swap_pairing)!!
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_swap_pairing_disabled)!!
            }
        }

        /**
         * Besides returning the row background, this sets the background of the shared
         * recyclerViewBackground view on every call, so the whole list area follows the
         * unpublishedRoster flag.
         */
        override fun backgroundAvailability(): Drawable {
            return if(unpublishedRoster) {
                recyclerViewBackground.setBackgroundResource(R.color.whiteCardBackground)
                ContextCompat.getDrawable(context, R.color.whiteCardBackground)!!
            } else {
                recyclerViewBackground.setBackgroundResource(R.color.appBackground)
                ContextCompat.getDrawable(context, R.color.appBackground)!!
            }
        }
    }
}
