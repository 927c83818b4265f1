/*
 * Keeps one lazily created instance whose only state is the most recently stored Toast, read and
 * replaced through static methods.
 */
package com.alrenex.eddie_utils;

import android.widget.Toast;

public class Toaster {

  public static Toaster sInstance;

  // Object-level fields
  private Toast currentToast;

  public static Toaster getInstance() {
    if (sInstance == null) {
      sInstance = new Toaster();
    }
    return sInstance;
  }

  public static Toast getCurrentToast() {
    return getInstance().currentToast;
  }

  public static void setCurrentToast(Toast toast) {
    getInstance().currentToast = toast;
  }
}
