/*
 * Lazily created singleton that holds the last Toast passed to setCurrentToast, so that
 * getCurrentToast can return it later. Both static accessors go through getInstance, which creates
 * the instance on first use.
 */
package com.alrenex.etils;

import android.widget.Toast;

public class Toaster {

  public static Toaster sInstance;

  private Toast currentToast;

  public static Toast getCurrentToast() {
    return Toaster.getInstance().currentToast;
  }

  public static Toaster getInstance() {
    if (sInstance == null) {
      sInstance = new Toaster();
    }
    return sInstance;
  }

  public static void setCurrentToast(Toast currentToast) {
    Toaster.getInstance().currentToast = currentToast;
  }
}
