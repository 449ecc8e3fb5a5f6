/*
 * Holds display texts and flags read from JSON by Gson, each annotated field taken from the key
 * its annotation names. It nests LabelFeatures plus lists of slides and FAQ entries, and @Data
 * generates accessors, equals and toString.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Label implements Serializable {
    @SerializedName("calverex_it_title")
    private String calverexItButton;

    @SerializedName("cancel_message")
    private String cancelJobButton;

    @SerializedName("show_map_on_job_progress")
    private boolean showMapOnProgress;

    @SerializedName("found_label")
    private String foundLabel;

    @SerializedName("provider_plural_form")
    private String providerPluralForm;

    @SerializedName("provider_singular_form")
    private String providerSingularForm;

    @SerializedName("provider_features")
    private ArrayList<String> providerFeatures;

    @SerializedName("info_slides")
    private ArrayList<Slide> infoSlides;

    private LabelFeatures features;

    @SerializedName("whats_included_title")
    private String whatsIncludedTitle;

    @SerializedName("faq")
    private ArrayList<FAQ> faqs;

    /**
     * Gson uses this no-arg constructor before filling fields, so keys missing from the JSON leave
     * these empty lists and default button texts rather than nulls.
     */
    public Label() {
        this.providerFeatures = new ArrayList<>();
        this.infoSlides = new ArrayList<>();
        this.features = new LabelFeatures();
        this.faqs = new ArrayList<>();
        this.calverexItButton = "Get Price";
        this.cancelJobButton = "Cancel";
    }
}
