/*
 * Empty marker class with no fields, so its type alone is the signal.
 */
package com.ixvilix.crewmobile.events

class AcknowledgeClickedEvent
