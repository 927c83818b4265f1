/*
 * Runnable that acts on the dialog it holds through the DialogEtil$showCustomDialog helper
 * classes: mode 0 calls dismissDialog, and any other mode calls enableDismiss.
 */
package com.alrenex.etils.etil;

import androidx.appcompat.app.e_2;

public final class CustomDialogRunnable implements Runnable {
  public final int mode;
  public final e_2 dialog;

  public CustomDialogRunnable(e_2 dialog, int mode) {
    this.dialog = dialog;
    this.mode = mode;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0: DialogEtil$showCustomDialog$1$1.dismissDialog(dialog); break;
      default: DialogEtil$showCustomDialog$2$1.enableDismiss(dialog); break;
    }
  }
}
