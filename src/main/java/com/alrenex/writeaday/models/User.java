package com.alrenex.writeaday.models;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The person using the app; one row, stored at the first start. Its age counts the calendar days
 * since then.
 */
public class User extends RealmObject {

  private long createdAtMillis;

  public User() {
    createdAtMillis = System.currentTimeMillis();
  }

  /** 0 on the day the user was created, 1 on the next day, and so on. */
  public int getAgeInDays() {
    return Day.getDaysBetween(createdAtMillis, System.currentTimeMillis());
  }

  /** The stored user's age, or 0 while there is no user yet. */
  public static int getAgeInDaysStatic() {
    try (Realm realm = Realm.getDefaultInstance()) {
      User user = realm.where(User.class).findFirst();
      return user == null ? 0 : user.getAgeInDays();
    }
  }
}
