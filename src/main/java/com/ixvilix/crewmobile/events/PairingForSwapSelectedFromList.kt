/*
 * pairing starts null and can only be assigned from inside this class.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.schedule.Pairing

class PairingForSwapSelectedFromList : BaseStickyEvent() {
    var pairing: Pairing? = null
        private set
}
