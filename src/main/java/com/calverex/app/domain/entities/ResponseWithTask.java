/*
 * Response carrying one task item as its body, with Lombok accessors.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class ResponseWithTask {

    private TaskItem body;
}
