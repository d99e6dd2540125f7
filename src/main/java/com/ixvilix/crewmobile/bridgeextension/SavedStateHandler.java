/*
 * Empty interface with no methods, so implementing it adds no required behavior.
 */
package com.ixvilix.crewmobile.bridgeextension;

public interface SavedStateHandler {

}
