/*
 * Runnable tied to one ViewLiveEditorDialogEtil. When run, it removes the editor's views for mode
 * 0 or centers the editor view for any other mode.
 */
package com.alrenex.etils.etil;

public final class LiveEditorRunnable implements Runnable {
  public final ViewLiveEditorDialogEtil editor;
  public final int mode;

  public LiveEditorRunnable(ViewLiveEditorDialogEtil editor, int mode) {
    this.editor = editor;
    this.mode = mode;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0: {
        ViewLiveEditorDialogEtil.removeEditorViews(editor);
        break;
      }
      default: {
        ViewLiveEditorDialogEtil.centerEditorView(editor);
        break;
      }
    }
  }
}
