/*
 * Adapts one stored target object to five callback interfaces. Each method casts target to the
 * type its own handler expects and forwards the call. Only the method that matches the target's
 * runtime type can be used; any other method fails with a ClassCastException. The object holds no
 * state beyond the final target.
 */
package com.alrenex.etils;

import android.animation.Animator;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;
import com.google.firebase.storage.StorageReference;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import g1.TouchExplorationListener;

/**
 * Forwards several callback types to the handler that fits the held target.
 */
public final class ForwardingCallback implements ActivityResultCallback, Continuation,
        TimePickerDialog.OnTimeSetListener, TouchExplorationListener, AnimatableView.Listener {

    /**
     * Set once; its runtime type decides which of the callback methods can be called without a
     * cast failure.
     */
    public final Object target;

    public ForwardingCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
      CameraLauncherEtil.onPermissionResult((CameraLauncherEtil) this.target, (Boolean) result);
    }

    @Override
    public Object then(Task task) {
      return FirebaseStorageEtil.continueWithReference((StorageReference) this.target, task);
    }

    @Override
    public void onTimeSet(TimePickerDialog dialog, int hour, int minute, int second) {
      TimePickerEtil.deliverTime((TimePickerEtil.Listener) this.target, dialog, hour, minute, second);
    }

    /**
     * Starts the held Animator again when the animatable view reports that its animation has
     * ended.
     */
    @Override
    public void onAnimationEnd() {
      ((Animator) this.target).start();
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
      SearchBar.a((SearchBar) this.target, enabled);
    }
}
