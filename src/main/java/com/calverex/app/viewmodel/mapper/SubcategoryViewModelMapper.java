/*
 * Makes a field-by-field copy of a Subcategory into a new Subcategory instance and returns null
 * when given null. Each value is read through a getter and written through the matching setter, so
 * the source object is left unchanged.
 */
package com.calverex.app.viewmodel.mapper;

import com.calverex.app.domain.entities.Subcategory;

public class SubcategoryViewModelMapper {


    public Subcategory map(Subcategory otherObject) {
        Subcategory viewModelObject;
        if (otherObject == null) {
            viewModelObject = null;
        } else {
            // Only the fields set below are carried over. Any other field keeps whatever the
            // no-argument constructor gives it.
            viewModelObject = new Subcategory();
            viewModelObject.setTitle(otherObject.getTitle());
            viewModelObject.setDescription(otherObject.getDescription());
            viewModelObject.setLevel(otherObject.getLevel());
            viewModelObject.setStart(otherObject.getStart());
            viewModelObject.setEnd(otherObject.getEnd());
            viewModelObject.setImageUrl(otherObject.getImageUrl());
            viewModelObject.setMinPrice(otherObject.getMinPrice());
            viewModelObject.setMaxPrice(otherObject.getMaxPrice());
            viewModelObject.setInitialPrice(otherObject.getInitialPrice());
            viewModelObject.setIncrementUnit(otherObject.getIncrementUnit());
            // The sentence and labels go straight from getter to setter. This method makes no copy
            // of its own, so the copy may share them with the source.
            viewModelObject.setSentence(otherObject.getSentence());
            viewModelObject.setImageName(otherObject.getImageName());
            viewModelObject.setVisible(otherObject.isVisible());
            viewModelObject.setLabels(otherObject.getLabels());
            viewModelObject.setProviderSearchDuration(otherObject.getProviderSearchDuration());
        }
        return viewModelObject;
    }


}
