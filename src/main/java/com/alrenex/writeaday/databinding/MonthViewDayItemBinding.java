/*
 * Binds one month_view_day_item cell, a day-of-month TextView, a ColorImageView and a LinearLayout
 * container, and keeps them beside the LinearLayout root. The cell is either inflated directly or
 * bound from a view found inside a month_row_item row, where MonthRowItemBinding calls bind once
 * per day.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.writeaday.R;

/** The views of layout/month_view_day_item.xml that the code binds. */
public final class MonthViewDayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayOfMonthText;

  @NonNull
  public final ColorImageView moodIcon;

  @NonNull
  public final LinearLayout sparklinesContainer;

  private MonthViewDayItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dayOfMonthText, @NonNull ColorImageView moodIcon, @NonNull LinearLayout sparklinesContainer) {
    this.rootView = rootView;
    this.dayOfMonthText = dayOfMonthText;
    this.moodIcon = moodIcon;
    this.sparklinesContainer = sparklinesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthViewDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthViewDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the cell root for bind; attaching by hand
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.month_view_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthViewDayItemBinding bind(@NonNull View rootView) {
    int id;
    // The three ids are tried in the order day_of_month_text, mood_icon, sparklines_container, and
    // the first null breaks out with id naming it.
    missingId: {
      id = R.id.day_of_month_text;
      TextView dayOfMonthText = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonthText == null) {
        break missingId;
      }

      id = R.id.mood_icon;
      ColorImageView moodIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodIcon == null) {
        break missingId;
      }

      id = R.id.sparklines_container;
      // The result is cast on assignment, so a view with this id that is not a LinearLayout throws
      // ClassCastException instead of the missing-view message.
      LinearLayout sparklinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (sparklinesContainer == null) {
        break missingId;
      }

      // The root cast means a cell whose root is not a LinearLayout throws ClassCastException,
      // which also surfaces from MonthRowItemBinding.bind.
      return new MonthViewDayItemBinding((LinearLayout) rootView, dayOfMonthText, moodIcon, sparklinesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
