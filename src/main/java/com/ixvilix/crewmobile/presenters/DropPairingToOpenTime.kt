package com.ixvilix.crewmobile.presenters

import android.os.Handler
import android.os.Looper
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeSubmitRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Drop pairing to open time
 * @param pairingPatternToDrop - pattern of pairing to drop
 */
suspend fun ScheduleFragmentPresenter.dropPairingToOpenTime(
    pairingPatternToDrop: String
) {
    try {
        // The ten-second limit covers the whole sequence, including the progress display. On
        // expiry, withTimeout throws a cancellation exception, which the catch below reports.
        withTimeout(10_000L) {
            withContext(Dispatchers.Main) {
                view?.showDutySwapProgress()
            }

            val retrofit = retrofitFactory.builder.create(PostRequest::class.java)
            val repository = OpenTimeSubmitRepository(retrofit)

            val response = repository.dropPairing(
                pairing = pairingPatternToDrop
            )

            // A null response, or a recorded error, counts as failure. A generic error is used when
            // the repository recorded none, and the success path is skipped.
            if (response == null || repository.responseError != null) {
                view?.showDutySwapFailed(
                    repository.responseError ?: CrewMobileServerError(null, true)
                )
                return@withTimeout
            }

            withContext(Dispatchers.Main) {
                view?.showDutySwapSuccess("Pairing was dropped to open time")
                // Hiding progress and redirecting wait 1.5 seconds, so the success message stays
                // visible first.
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.hideDutySwapProgress()
                    view?.redirectToOpenTime()
                }, 1500L)
            }
        }
    } catch (exception: TimeoutCancellationException) {
        // Timeout of the request is reported as a failure
        view?.showDutySwapFailed(CrewMobileServerError("Request was timeouted", true))
    }
}
