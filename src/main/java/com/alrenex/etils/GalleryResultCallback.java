/*
 * Routes an activity result to one of two static handlers on GalleryLauncherEtil, chosen by the
 * kind fixed at construction, so one class can serve both a content-pick launcher and a
 * permission-request launcher.
 */
package com.alrenex.etils;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class GalleryResultCallback implements ActivityResultCallback {
    public final int kind;
    public final GalleryLauncherEtil launcher;

    public GalleryResultCallback(GalleryLauncherEtil galleryLauncherEtil, int i) {
        this.kind = i;
        this.launcher = galleryLauncherEtil;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        GalleryLauncherEtil galleryLauncherEtil = this.launcher;
        // Kind 0 expects a Uri and any other kind expects a Boolean; a result of the other type
        // fails its cast with ClassCastException.
        switch (i) {
            case 0:
                GalleryLauncherEtil.onContentPicked(galleryLauncherEtil, (Uri) obj);
                return;
            default:
                GalleryLauncherEtil.onPermissionResult(galleryLauncherEtil, (Boolean) obj);
                return;
        }
    }
}
