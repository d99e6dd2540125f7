/*
 * Empty class with no supertype besides Any, so it carries no payload.
 */
package com.ixvilix.crewmobile.events

class PerformLoginWithCredsRegularEvent
