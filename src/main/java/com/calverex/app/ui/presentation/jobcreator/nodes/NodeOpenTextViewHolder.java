/*
 * Row for free-text nodes: every edit in its EditText is copied into the bound node, and typing a
 * line break strips it, ends editing and hides the keyboard.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calverex.app.R;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

public class NodeOpenTextViewHolder extends NodeViewHolder {

    /** The watcher of the node bound last; a rebind removes it, so edits reach only the bound node. */
    private TextWatcher watcher;

    public NodeOpenTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, final AutoSpannableNodeText node, NodeClickListener clickListener) {
        super.bind(position, node, clickListener);
        final EditText openEdit = (EditText) itemView.findViewById(R.id.edittext_row_open);
        // Removing the previous watcher before adding the new one keeps a recycled row from
        // writing into the node it showed before.
        openEdit.removeTextChangedListener(watcher);
        openEdit.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                node.setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing Enter after "abc" gives "abc" plus a line break, which
                // becomes "abc". setText runs this watcher again, but the new text has no line
                // break, so the second pass stops here.
                if(containsReturn(s)){
                    String replacedReturn = removeReturn(s);
                    openEdit.setText(replacedReturn);
                    node.setValue(replacedReturn);
                    // Turning focusable off drops focus from the field; enabling focus in touch
                    // mode again lets a later tap resume editing.
                    openEdit.setFocusable(false);
                    openEdit.setFocusableInTouchMode(true);

                    closeKeyboard(openEdit);
                }
            }

            private String removeReturn(Editable s) {
                return s.toString().replace("\n", "");
            }

            private boolean containsReturn(Editable s) {
                return s.toString().contains("\n");
            }
        });
    }

    /**
     * Hides the soft keyboard attached to the view's window.
     */
    private void closeKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)v.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                v.getWindowToken(), 0);
    }
}
