/*
 * Moves focus from the first reuse-gift field to the next one when the first holds exactly four
 * characters.
 */
package com.ralbetor.ttp.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Reuse-gift first-field TextWatcher. Moves focus to field 2 once 4 characters are
 *  entered. */
final class GiftInput1Watcher implements TextWatcher {

    private final EditText first;
    private final EditText second;

    GiftInput1Watcher(EditText first, EditText second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, not the change. Typing the fourth character or pasting four at
        // once both move focus; a fifth character does not.
        if (first.getText().toString().length() == 4) {
            second.requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
