/*
 * Exposes a crew member's recency data (takeoffs, landings and airports) as three LiveData lists
 * for observers. At construction it launches one coroutine on the default dispatcher, which copies
 * the three lists from the application's profile into those fields.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.profile.CrewRecencyOccurrencesHolder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class QualificationsRecencyViewModel(application: CrewMobileApplication, pubNub: PubNubUtils) : ProfileBaseViewModel(application, pubNub) {

    private val parentJob = Job()
    /**
     * This getter builds the context on each access, though scope reads it only once at
     * construction; every coroutine launched in scope runs as a child of parentJob.
     */
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)

    val takeOffs = MutableLiveData<List<CrewRecencyOccurrencesHolder>>()
    val landings = MutableLiveData<List<CrewRecencyOccurrencesHolder>>()
    val airports = MutableLiveData<List<CrewRecencyOccurrencesHolder>>()

    init {
        provideWithData()
    }

    //==============================================================================================
    // region :: Private
    /**
     * Provides [takeOffs], [landings], [airports] variables with list of objects
     */
    private fun provideWithData() {
        scope.launch {
            // This runs off the main thread, so postValue is needed rather than setting the value
            // directly; a missing profile yields empty lists instead of null.
            takeOffs.postValue(application.profile?.takeoffs ?: ArrayList())
            landings.postValue(application.profile?.landings ?: ArrayList())
            airports.postValue(application.profile?.airports ?: ArrayList())
        }
    }
    // endregion Private
    //==============================================================================================
}
