package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * One question and answer of a subcategory's "what's included" list.
 */
@Data
public class FAQ implements Serializable {

    private String title;

    private String desc;
}
