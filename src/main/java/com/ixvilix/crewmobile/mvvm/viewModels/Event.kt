/*
 * Holds one private, immutable content value; out T makes Event covariant in T.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

open class Event<out T>(private val content: T) {

}
