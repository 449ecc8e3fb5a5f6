/*
 * Event carrying one ETA value, set by the constructor and read through getEta.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.ETA;

public class TaskValidationReadyEvent {

    private ETA eta;

    public TaskValidationReadyEvent(ETA eta) {

        this.eta = eta;
    }

    public ETA getEta() {
        return eta;
    }
}
