/*
 * Runnable bound to one PhotoViewerDialogEtil that calls runPosted for kind 0, runPostedUpdate for
 * kind 1 and runPostedCleanup for any other kind; the viewer and the kind are both fixed at
 * construction.
 */
package com.alrenex.etils;

/**
 * Runs the photo viewer action selected by {@code kind}.
 */
public final class SwitchedPhotoViewerRunnable implements Runnable {
    public final int kind;
    public final PhotoViewerDialogEtil viewer;

    @Override
    public final void run() {
      switch (this.kind) {
        case 0 -> PhotoViewerDialogEtil.runPosted(this.viewer);
        case 1 -> PhotoViewerDialogEtil.runPostedUpdate(this.viewer);
        default -> PhotoViewerDialogEtil.runPostedCleanup(this.viewer);
      }
    }

    public SwitchedPhotoViewerRunnable(PhotoViewerDialogEtil viewer, int kind) {
        this.kind = kind;
        this.viewer = viewer;
    }
}
