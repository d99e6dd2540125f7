/*
 * Details screen presenter with one operation choosing the fragment to load.
 */
package com.ixvilix.crewmobile.contracts.presenters

import com.ixvilix.crewmobile.base.BasePresenter

interface IDetailsActivityPresenter : BasePresenter {
    fun selectFragmentToLoad()
}
