/*
 * Serializable holder for one Conversion; Lombok generates accessors, equals, hashCode and an
 * all-fields constructor.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserConversion implements Serializable {

    private Conversion conversion;

}
