/*
 * Runnable that casts its target by mode and then either finishes the authentication controller's
 * activity or runs a debouncer's pending action.
 */
package com.alrenex.etils.etil;

public final class ControllerRunnable implements Runnable {
  public final int mode;
  public final Object target;

  public ControllerRunnable(Object target, int mode) {
    this.target = target;
    this.mode = mode;
  }

  @Override
  public void run() {
    // Mode 0 needs an AuthenticationControllerEtil target and any other mode needs a
    // DebouncerEtil; otherwise the cast throws when the runnable runs.
    switch (mode) {
      case 0:
        AuthenticationControllerEtil.finishActivity((AuthenticationControllerEtil) target);
        break;
      default:
        DebouncerEtil debouncer = (DebouncerEtil) target;
        DebouncerEtil.runDebouncedAction(debouncer);
        break;
    }
  }
}
