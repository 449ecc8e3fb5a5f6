/*
 * Small helpers for EditText form fields. They mark a field with a tick or cross drawable, report
 * whether a field is visible, and read its text null-safely. Blank text is treated as empty
 * through StringFormattingSupport.isTextEmpty.
 */
package com.calverex.app.utils;

import android.view.View;
import android.widget.EditText;

import com.calverex.app.R;

public class FormSupport {

    /**
     * Shows a tick or a cross on the right of the field.
     *
     * @return fieldIsValid
     */
    public static boolean setFieldValid( EditText editText, boolean fieldIsValid ) {

        if( editText != null ) {
            // Places the drawable at the end (right) slot and clears the other three.
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, fieldIsValid ? editText.getContext().getResources().getDrawable( R.drawable.ic_tick ) : editText.getContext().getResources().getDrawable( R.drawable.ic_cross ), null);
        }
        // Returns the flag unchanged, so a caller can validate and mark a field in one expression.
        return fieldIsValid;
    }
    
    public static boolean shouldUseField( final EditText editText ) {
        // INVISIBLE and GONE fields both count as unused, as does a null view.
        return editText != null && editText.getVisibility() == View.VISIBLE;
    }
    
    public static String getEditTextString( final EditText edit_text ) {
        return edit_text != null && edit_text.getText() != null ? edit_text.getText().toString() : null;
    }

    /**
     * Whitespace-only text counts as not populated, because isTextEmpty trims before checking.
     */
    public static boolean isEditTextPopulated( final EditText edit_text ) {
        
        return !StringFormattingSupport.isTextEmpty( getEditTextString( edit_text ) );
    }
    
    private FormSupport() {

    }

   
}
