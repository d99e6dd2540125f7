/*
 * Open base class with no members that many classes in this package extend.
 */
package com.ixvilix.crewmobile.events

open class BaseStickyEvent
