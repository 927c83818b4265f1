/*
 * Click listener bound to one PhotoViewerDialogEtil: kind 0 sends the click to onPhotoClick and
 * any other kind sends it to onBackgroundClick, so one class serves both handlers.
 */
package com.alrenex.etils;

import android.view.View;

/**
 * Forwards clicks to the photo viewer handler selected by {@code kind}.
 */
public final class SwitchedPhotoViewerClickListener implements View.OnClickListener {
    public final int kind;
    public final PhotoViewerDialogEtil viewer;

    @Override
    public final void onClick(View view) {
      switch (this.kind) {
        case 0 -> PhotoViewerDialogEtil.onPhotoClick(this.viewer, view);
        default -> PhotoViewerDialogEtil.onBackgroundClick(this.viewer, view);
      }
    }

    public SwitchedPhotoViewerClickListener(PhotoViewerDialogEtil viewer, int kind) {
        this.kind = kind;
        this.viewer = viewer;
    }
}
