package com.alrenex.etils;

import android.content.Context;

/**
 * Refreshes widgets of the given type, now or later depending on {@code kind}.
 */
public final class SwitchedWidgetRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final Class type;

    @Override
    public final void run() {
      // Only kind 0 refreshes immediately. Every other value calls the later refresh with the same
      // context and widget class.
      switch (this.kind) {
        case 0 -> WidgetEtil.refreshWidgetsNow(this.context, this.type);
        default -> WidgetEtil.refreshWidgetsLater(this.context, this.type);
      }
    }

    public SwitchedWidgetRunnable(Context context, Class type, int kind) {
        this.kind = kind;
        this.context = context;
        this.type = type;
    }
}
