package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * One page shown while providers are searched: a text and an image URL.
 */
@Data
public class Slide implements Serializable {

    private String text;

    private String image;
}
