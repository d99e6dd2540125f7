/*
 * Presenter base with no members of its own, for views typed as BaseView.
 */
package com.ixvilix.crewmobile.base

open class BaseFragmentWithStatisticsPresenter<T : BaseView> : BasePresenterImplementation<T>()
