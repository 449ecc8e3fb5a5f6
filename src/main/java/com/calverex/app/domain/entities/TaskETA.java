/*
 * Pairs an ETA status with a text value. A null or blank status text becomes ALLOCATING; any other
 * text must match an enum constant name. Both the class and the enum are Serializable.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class TaskETA implements Serializable {
    private ETA heuristic;
    private String value;

    public TaskETA(String heuristicText, String value) {
        if (heuristicText == null || heuristicText.trim().isEmpty()) {
            this.heuristic = ETA.ALLOCATING;
        } else {
            // valueOf is case-sensitive and throws IllegalArgumentException on an unknown name, so
            // "arrived" fails where "ARRIVED" works.
            this.heuristic = ETA.valueOf(heuristicText);
        }

        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public ETA getHeuristic() {
        return heuristic;
    }

    public enum ETA implements Serializable {
        ARRIVED,
        ARRIVING_NOW,
        DELAYED,
        ARRIVING_SHORTLY,
        ARRIVING_MINS,
        ARRIVING_TODAY,
        ARRIVING_FUTURE,
        ALLOCATING,
        CALCULATING,
        EN_ROUTE,
        STARTED,
        COMPLETED,
        PAID
    }

}
