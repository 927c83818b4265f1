/*
 * A TouchDelegate that hands each event to every delegate added to it, letting one view route
 * touches to several delegates; the empty rectangle passed to the base class is never consulted
 * because onTouchEvent is overridden.
 */
package com.alrenex.etils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchDelegateComposite extends TouchDelegate {

  private static final Rect emptyRect = new Rect();
  private final List<TouchDelegate> mTouchDelegates = new ArrayList<TouchDelegate>();

  public TouchDelegateComposite(View view) {
    super(emptyRect, view);
  }

  public void addDelegate(TouchDelegate touchDelegate) {
    if (touchDelegate != null) {
      mTouchDelegates.add(touchDelegate);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    boolean eventHandled = false;
    final float x = motionEvent.getX();
    final float y = motionEvent.getY();
    for (final TouchDelegate touchDelegate : mTouchDelegates) {
      // The original coordinates are restored before each call because a delegate may move the
      // event's location.
      motionEvent.setLocation(
        x,
        y
      );
      // Every delegate gets the event; it is handled if any of them handles it
      eventHandled |= touchDelegate.onTouchEvent(motionEvent);
    }
    return eventHandled;
  }

}
