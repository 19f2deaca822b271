/*
 * Moves focus from the last reuse-gift field back to the one before it when the last field is
 * emptied. GiftDialogThread passes gift4 as current and gift3 as previous.
 */
package com.ralbetor.ttp.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Reuse-gift fourth-field TextWatcher. Moves focus back to field 3 when field 4 is
 *  cleared. */
final class GiftInput4Watcher implements TextWatcher {

    private final EditText current;
    private final EditText previous;

    GiftInput4Watcher(EditText current, EditText previous) {
        this.current = current;
        this.previous = previous;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // There is no forward move, since no field follows; clearing the last character triggers
        // the move back.
        if (current.getText().toString().length() == 0) {
            previous.requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
