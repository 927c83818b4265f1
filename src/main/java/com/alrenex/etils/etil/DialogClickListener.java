/*
 * Stateless dialog button listener that passes the dialog and the clicked button id to
 * DialogEtil.ignoreDialogClick.
 */
package com.alrenex.etils.etil;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int id) {
    DialogEtil.ignoreDialogClick(dialogInterface, id);
  }
}
