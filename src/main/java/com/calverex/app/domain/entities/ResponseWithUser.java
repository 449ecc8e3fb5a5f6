/*
 * Response carrying a user as its body, with Lombok-generated accessors.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class ResponseWithUser {

    private User body;

}
