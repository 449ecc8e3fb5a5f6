package com.calverex.app.domain.entities.places;

import java.io.Serializable;
import java.util.Arrays;

public class Prediction implements Serializable {
    private String description, id, reference;
    private Term[] terms;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Never returns null: a null array is replaced once by an empty one and kept.
     */
    public final Term[] getTerms() {
        if (terms == null) {
            terms = new Term[0];
        }
        return terms;
    }

    public void setTerms(Term[] terms) {
        this.terms = terms;
    }

    /**
     * Drops the first term and joins the rest with ", ", e.g. terms A, B, C give "B, C"; one term
     * gives its own value, and no terms give the whole description.
     */
    public String getShortDescription() {
        String value;
        if (getTerms().length > 1) {
            value = "";
            // getTerms() above has already replaced a null field, so terms is non-null here.
            Term[] shortTerms = Arrays.copyOfRange(terms, 1, terms.length);
            for (Term shortTerm : shortTerms) {
                if (value.length() > 0) {
                    value += ", ";
                }
                value += shortTerm.getValue();
            }
        } else {
            value = getTerms().length > 0 ? getTerms()[0].getValue() : description;
        }
        return value;
    }
}
