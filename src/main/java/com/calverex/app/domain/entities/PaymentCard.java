package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * A stored payment method of the user: a card (masked number) or a PayPal account (email). The
 * token identifies it to the backend.
 */
@Data
public class PaymentCard implements Serializable {

    private String token;

    private String maskedNumber;

    private String email;

    /**
     * URL of the card-type logo.
     */
    private String image;

    private boolean useAsDefault;
}
