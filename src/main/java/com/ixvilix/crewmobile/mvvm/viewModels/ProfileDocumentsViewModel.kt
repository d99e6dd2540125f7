/*
 * Reads the crew's permission to see profile documents and the profile's sorted documents once, in
 * a coroutine started at construction, and exposes both as LiveData for observers. The coroutine
 * runs on the Default dispatcher under a private Job, so the results reach observers through
 * postValue.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.profile.ProfileDocument
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class ProfileDocumentsViewModel(
        application: CrewMobileApplication,
        pubNub: PubNubUtils) : ProfileBaseViewModel(application, pubNub) {

    private val parentJob: CompletableJob = Job()
    /**
     * parentJob must be declared above this line, because coroutineContext has no backing field
     * and its getter reads parentJob while the scope is being built.
     */
    private val scope = CoroutineScope(coroutineContext)

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    val crewCanSeeDocuments: MutableLiveData<Boolean> = MutableLiveData()
    val documents: MutableLiveData<List<ProfileDocument>> = MutableLiveData()

    init {
        provideWithData()
    }

    private fun provideWithData() {
            scope.launch {
                crewCanSeeDocuments.postValue(application.canSeeProfileDocuments())
                val profileDocuments = application.profile?.documents?.sorted() ?: mutableListOf()
                documents.postValue(profileDocuments)
            }
    }
}
