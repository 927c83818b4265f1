/*
 * Click listener tied to one ViewLiveEditorDialogEtil. It passes the editor and the clicked view
 * to fadeOutEditor for mode 0, or to onAttachedViewClick for any other mode.
 */
package com.alrenex.etils.etil;

import android.view.View;

public final class LiveEditorClickListener implements View.OnClickListener {
  public final int mode;
  public final ViewLiveEditorDialogEtil editor;

  public LiveEditorClickListener(ViewLiveEditorDialogEtil editor, int mode) {
    this.editor = editor;
    this.mode = mode;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0: {
        ViewLiveEditorDialogEtil.fadeOutEditor(editor, view);
        break;
      }
      default: {
        ViewLiveEditorDialogEtil.onAttachedViewClick(editor, view);
        break;
      }
    }
  }
}
