/*
 * Runnable bound to a custom input dialog binding. When run, it calls DialogEtil to focus the
 * input field for mode 0, or to place the cursor at the end of the text for any other mode.
 */
package com.alrenex.etils.etil;

import com.alrenex.etils.databinding.DialogCustomInputBinding;

public final class DialogInputRunnable implements Runnable {
  public final int mode;
  public final DialogCustomInputBinding binding;

  public DialogInputRunnable(DialogCustomInputBinding binding, int mode) {
    this.binding = binding;
    this.mode = mode;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        DialogEtil.focusInputField(binding);
        break;
      default:
        DialogEtil.placeCursorAtEnd(binding);
        break;
    }
  }
}
