/*
 * Response whose body is one task item, with Lombok-generated accessors.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class ResponseWithBodyAndTask {

    private TaskItem body;
}
