/*
 * Shows the trade board publish message, then after 1300 ms on the main thread hides the swap
 * progress and leaves range selection mode.
 */
package com.ixvilix.crewmobile.presenters

import android.os.Handler
import android.os.Looper

import com.sabre.aspd.crewmobile.nextgen.prod.release.R

internal fun showTradeBoardPosted(presenter: ScheduleFragmentPresenter): Boolean {
    presenter.view?.showDutySwapSuccess(
        presenter.mContext.getString(R.string.trade_board_post_published_message),
    )

    // Returns whether the delayed task was queued on the main looper.
    return Handler(Looper.getMainLooper()).postDelayed({
        presenter.view?.hideDutySwapProgress()
        presenter.view?.closeRangeSelectionMode()
    }, 1300)
}
