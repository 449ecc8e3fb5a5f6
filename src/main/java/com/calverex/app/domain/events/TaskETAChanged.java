/*
 * Event carrying one ETA value, set once in the constructor and never reassigned.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.ETA;

public class TaskETAChanged {
    private final ETA eta;

    public ETA getEta() {
        return eta;
    }

    public TaskETAChanged(ETA eta) {
        this.eta = eta;
    }
}
