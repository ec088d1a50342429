/*
 * TextWatcher that keeps an EditText holding a decimal with at most decimalPlaces digits after the
 * point. Each change swaps the key listener: digits only once a point exists, digits plus point
 * before that. It also trims extra fraction digits, turns a lone "." into "0." and collapses a
 * leading zero that is not followed by a point.
 */
package com.veltezo.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

final class DecimalInputWatcher implements TextWatcher {

    final EditText editText;

    final int decimalPlaces;

    DecimalInputWatcher(EditText editText, int decimalPlaces) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
    }

    public final void onTextChanged(CharSequence charsequence, int start,
            int before, int count) {
        if (charsequence.toString().contains(".")) {
            this.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            // Counts the digits after the point: for "12.345", 6 - 1 - 2 = 3, which with
            // decimalPlaces 2 is cut to "12.34".
            int delta = charsequence.length() - 1
                    - charsequence.toString().indexOf(".");
            if (delta > this.decimalPlaces) {
                charsequence = charsequence.toString().subSequence(0,
                        charsequence.toString().indexOf(".")
                                + this.decimalPlaces + 1);
                // setText re-enters this watcher, which then finds the fraction within the limit.
                this.editText.setText(charsequence);
                this.editText.setSelection(charsequence.length());
            }

        }
        else {
            this.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }

        if (charsequence.toString().trim().substring(0).equals(".")) {
            charsequence = "0" + charsequence;
            this.editText.setText(charsequence);
            this.editText
                    .setSelection(2);
        }

        if (charsequence.toString().startsWith("0")
                && charsequence.toString().trim().length() > 1
                && !charsequence.toString().substring(1, 2).equals(".")) {
            // A leading zero followed by another digit resets the field to "0", so "05" becomes
            // "0" and the typed digit is dropped.
            this.editText.setText(charsequence.subSequence(0, 1));
            this.editText
                    .setSelection(1);
            return;
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int start,
            int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
    }

}
