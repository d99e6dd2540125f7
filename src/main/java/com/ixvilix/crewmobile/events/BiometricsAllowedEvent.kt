/*
 * Memberless class with no supertype besides Any, so it carries no data.
 */
package com.ixvilix.crewmobile.events

class BiometricsAllowedEvent
