package com.alrenex.etils;

import android.view.View;

/**
 * Forwards clicks to the handler selected by {@code kind}.
 */
public final class SwitchedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
      // Kind 0 expects a ValueCallback target and kind 1 a GodTodoDialog. Any other value expects
      // a String, which is passed after the view.
      switch (this.kind) {
        case 0 -> BouncyClickListenerEtilKt.invokeClick((mi.ValueCallback) this.target, view);
        case 1 -> GodTodoDialog.onButtonClick((GodTodoDialog) this.target, view);
        default -> GodTodoDialog$godoTodoListener$1.onCreate(view, (String) this.target);
      }
    }

    public SwitchedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
