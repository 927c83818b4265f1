/*
 * Binds one month_row_item row: two indicator views plus seven day cells, each bound in turn with
 * MonthViewDayItemBinding so callers reach a cell's inner views through the nested binding. bind
 * checks the ids in alphabetical order, binds each day cell as soon as it is found, and stops at
 * the first failure. The inflate overloads only build the tree and defer to bind.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.writeaday.R;

/** The views of layout/month_row_item.xml that the code binds. */
public final class MonthRowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View currentDaySelectedDotIndicator;

  @NonNull
  public final View currentSelectedDayCircle;

  /**
   * Each day field holds a nested binding, not the raw View; its getRoot returns the cell view
   * found under this row.
   */
  @NonNull
  public final MonthViewDayItemBinding fridayView;

  @NonNull
  public final MonthViewDayItemBinding mondayView;

  @NonNull
  public final MonthViewDayItemBinding saturdayView;

  @NonNull
  public final MonthViewDayItemBinding sundayView;

  @NonNull
  public final MonthViewDayItemBinding thursdayView;

  @NonNull
  public final MonthViewDayItemBinding tuesdayView;

  @NonNull
  public final MonthViewDayItemBinding wednesdayView;

  private MonthRowItemBinding(@NonNull FrameLayout rootView, @NonNull View currentDaySelectedDotIndicator, @NonNull View currentSelectedDayCircle, @NonNull MonthViewDayItemBinding fridayView, @NonNull MonthViewDayItemBinding mondayView, @NonNull MonthViewDayItemBinding saturdayView, @NonNull MonthViewDayItemBinding sundayView, @NonNull MonthViewDayItemBinding thursdayView, @NonNull MonthViewDayItemBinding tuesdayView, @NonNull MonthViewDayItemBinding wednesdayView) {
    this.rootView = rootView;
    this.currentDaySelectedDotIndicator = currentDaySelectedDotIndicator;
    this.currentSelectedDayCircle = currentSelectedDayCircle;
    this.fridayView = fridayView;
    this.mondayView = mondayView;
    this.saturdayView = saturdayView;
    this.sundayView = sundayView;
    this.thursdayView = thursdayView;
    this.tuesdayView = tuesdayView;
    this.wednesdayView = wednesdayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns the row root because attachToRoot is false, and bind requires that
    // root; parent, when given, only supplies LayoutParams until the manual addView.
    View root = inflater.inflate(R.layout.month_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves the last tried id in id, so the exception names the first missing view in
    // the order checked here.
    missingId: {
      id = R.id.current_day_selected_dot_indicator;
      View currentDaySelectedDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currentDaySelectedDotIndicator == null) {
        break missingId;
      }

      id = R.id.current_selected_day_circle;
      View currentSelectedDayCircle = ViewBindings.findChildViewById(rootView, id);
      if (currentSelectedDayCircle == null) {
        break missingId;
      }

      id = R.id.friday_view;
      // The cell is looked up as a plain View, so any type passes this step; the nested bind then
      // casts its root and throws ClassCastException if it is not a LinearLayout.
      View fridayView = ViewBindings.findChildViewById(rootView, id);
      if (fridayView == null) {
        break missingId;
      }
      // The nested bind runs before the next day is looked up, so a cell missing
      // day_of_month_text, mood_icon or sparklines_container throws from MonthViewDayItemBinding
      // with that inner id, even if a later day cell is also missing.
      MonthViewDayItemBinding binding_fridayView = MonthViewDayItemBinding.bind(fridayView);

      id = R.id.monday_view;
      View mondayView = ViewBindings.findChildViewById(rootView, id);
      if (mondayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_mondayView = MonthViewDayItemBinding.bind(mondayView);

      id = R.id.saturday_view;
      View saturdayView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_saturdayView = MonthViewDayItemBinding.bind(saturdayView);

      id = R.id.sunday_view;
      View sundayView = ViewBindings.findChildViewById(rootView, id);
      if (sundayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_sundayView = MonthViewDayItemBinding.bind(sundayView);

      id = R.id.thursday_view;
      View thursdayView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_thursdayView = MonthViewDayItemBinding.bind(thursdayView);

      id = R.id.tuesday_view;
      View tuesdayView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_tuesdayView = MonthViewDayItemBinding.bind(tuesdayView);

      id = R.id.wednesday_view;
      View wednesdayView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayView == null) {
        break missingId;
      }
      MonthViewDayItemBinding binding_wednesdayView = MonthViewDayItemBinding.bind(wednesdayView);

      // The constructor takes the day bindings in alphabetical order, not week order; all seven
      // share one type, so a swapped argument would still compile and must be avoided.
      return new MonthRowItemBinding((FrameLayout) rootView, currentDaySelectedDotIndicator, currentSelectedDayCircle, binding_fridayView, binding_mondayView, binding_saturdayView, binding_sundayView, binding_thursdayView, binding_tuesdayView, binding_wednesdayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only missing row-level ids reach this throw; failures inside a day cell have already thrown
    // from the nested bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
