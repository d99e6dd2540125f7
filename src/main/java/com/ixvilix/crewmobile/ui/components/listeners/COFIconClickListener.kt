/*
 * Callback that hands the tapped uploaded document's ProfileBaseDocuments data to its implementer.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.data.model.profile.ProfileBaseDocuments

interface COFIconClickListener {
    fun iconClicked(uploadedDocumentData: ProfileBaseDocuments)
}
