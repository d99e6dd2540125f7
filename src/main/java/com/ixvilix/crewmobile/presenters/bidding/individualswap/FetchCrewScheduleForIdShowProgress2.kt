/*
 * Reading this extension property shows the view's progress indicator, the same way as the first
 * variant.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

internal val SwapDetailsActivityPresenter.fetchCrewScheduleForIdShowProgress2: Unit?
		get() {
			return view?.showProgress()
		}
