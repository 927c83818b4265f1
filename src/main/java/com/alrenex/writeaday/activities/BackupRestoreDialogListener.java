/*
 * Passes each dialog button click, with its dialog and button index, unchanged to
 * BackupRestoreActivity.onRestoreDialogClick.
 */
package com.alrenex.writeaday.activities;

import android.content.DialogInterface;

public final class BackupRestoreDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BackupRestoreActivity.onRestoreDialogClick(dialogInterface, i);
    }
}
