/*
 * Response whose body is a bare string, with Lombok accessors.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class ResponsePaymentToken {
	String body;
}
