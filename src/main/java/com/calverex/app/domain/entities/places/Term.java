package com.calverex.app.domain.entities.places;

import java.io.Serializable;

import lombok.Data;

/**
 * One part of a prediction's description, e.g. the street or the town.
 */
@Data
public class Term implements Serializable {

    private String value;
}
