/*
 * One callback with no arguments, for notice that a dialog fragment has closed.
 */
package com.example.bjchaoyang.listener;

public interface DialogFragmentListener {
    void onDialogFragmentClosed();
}
