/*
 * Lists the kinds of change a delta can carry (added, modified, deleted), with None as a fallback
 * constant.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

enum class DeltaChangeType {
    ADDED,
    MODIFIED,
    DELETED,
    None
}
