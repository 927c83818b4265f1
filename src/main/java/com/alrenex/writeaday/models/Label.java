/*
 * Stores each day's intention text under its day key. New labels are built unmanaged and written
 * with copyToRealmOrUpdate. delete removes the stored row if there is one.
 */
package com.alrenex.writeaday.models;

import android.app.Activity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The daily intention of one day.
 */
public class Label extends RealmObject {

  /**
   * Keying by day key allows one label per day, so storing another label for the same day replaces
   * the first.
   */
  @PrimaryKey
  private String dayKey;
  private String text;

  /** Unmanaged until updateText stores it. */
  public static Label newInstance(String dayKey) {
    Label label = new Label();
    label.dayKey = dayKey;
    return label;
  }

  public static void delete(Activity activity, String dayKey) {
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(r -> {
        Label label = r.where(Label.class).equalTo("dayKey", dayKey).findFirst();
        // Deleting for a day with no label does nothing.
        if (label != null) label.deleteFromRealm();
      });
    }
  }

  /** Sets the text and stores the label. */
  public void updateText(Activity activity, String text) {
    this.text = text;
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(r -> r.copyToRealmOrUpdate(this));
    }
  }

  public String getDayKey() {
    return dayKey;
  }

  public String getText() {
    return text;
  }
}
