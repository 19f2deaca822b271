/*
 * Chains focus around the third reuse-gift field: four characters send focus on and an emptied
 * field sends it back.
 */
package com.ralbetor.ttp.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Reuse-gift third-field TextWatcher. Moves focus to field 4 when field 3 is
 *  complete, or back to field 2 when field 3 is cleared. */
final class GiftInput3Watcher implements TextWatcher {

    private final EditText first;
    private final EditText second;
    private final EditText third;

    /**
     * GiftDialogThread passes (gift3, gift4, gift2), so first is the watched field, second is the
     * field after it and third is the field before it.
     */
    GiftInput3Watcher(EditText first, EditText second, EditText third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test uses the field's full length, so deleting one character from a full field moves
        // nothing.
        if (first.getText().toString().length() == 4) {
            second.requestFocus();
        } else if (first.getText().toString().length() == 0) {
            third.requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
