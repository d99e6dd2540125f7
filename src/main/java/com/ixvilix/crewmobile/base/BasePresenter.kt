/*
 * Declares the single teardown call that each presenter implements.
 */
package com.ixvilix.crewmobile.base

interface BasePresenter {
    fun onDestroyPresenter()
}
