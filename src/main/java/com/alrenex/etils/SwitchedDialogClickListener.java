/*
 * Dialog button listener for PromotionDialogEtil: kind 0 sends the click to onAcceptClick and any
 * other kind sends it to onDeclineClick, along with the dialog interface and the button index that
 * Android supplies.
 */
package com.alrenex.etils;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to the handler selected by {@code kind}.
 */
public final class SwitchedDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PromotionDialogEtil dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
      switch (this.kind) {
        case 0 -> PromotionDialogEtil.onAcceptClick(this.dialog, dialogInterface, i);
        default -> PromotionDialogEtil.onDeclineClick(this.dialog, dialogInterface, i);
      }
    }

    public SwitchedDialogClickListener(PromotionDialogEtil dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
