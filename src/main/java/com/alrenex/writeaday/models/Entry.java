package com.alrenex.writeaday.models;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import com.alrenex.etils.etil.ColorEtil;
import com.alrenex.writeaday.DayThemeHelper;
import com.alrenex.writeaday.hashtag.HashtagHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * One written entry of a day. Its colour is either a fixed colour or, when colorFraction is set,
 * a point between the colour of its day of the week and the next day's colour. Hashtags in the
 * title are kept as Tag rows for the entry.
 */
public class Entry extends RealmObject {

  @PrimaryKey
  private int id;
  private String dayKey;
  private String title;
  private long createdAtMillis;
  /** -1 means unset. */
  private int color = -1;
  /** -1 means unset. */
  private double colorFraction = -1.0;
  private boolean isEditMode;
  private boolean isTodoMode;
  private boolean isTodoCompleted;
  private boolean isPromptMode;
  private String prompt;
  private byte[] pictureBytes;
  private String internalUriString;
  private String externalUriString;

  /**
   * Stores a new empty entry of the day in edit mode, with the next free id, created at the
   * current time of day on that day.
   */
  public static Entry newInstance(String dayKey) {
    Entry entry = new Entry();
    entry.dayKey = dayKey;
    entry.isEditMode = true;
    Calendar now = Calendar.getInstance();
    Calendar calendar = Day.getCalendar(dayKey);
    calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
    calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
    calendar.set(Calendar.SECOND, now.get(Calendar.SECOND));
    entry.createdAtMillis = calendar.getTimeInMillis();
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(r -> {
        Entry last = r.where(Entry.class).sort("id", Sort.DESCENDING).findFirst();
        entry.id = last == null ? 1 : last.id + 1;
        r.copyToRealm(entry);
      });
    }
    return entry;
  }

  public static void delete(Context context, int entryId) {
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(r -> {
        Entry entry = r.where(Entry.class).equalTo("id", entryId).findFirst();
        if (entry != null) entry.deleteFromRealm();
        for (Tag tag : r.where(Tag.class).equalTo("entryId", entryId).findAll()) {
          tag.deleteFromRealm();
        }
      });
    }
  }

  /** Oldest first by creation time; entries created at the same time keep the order of their ids. */
  public static void sortEntries(List<Entry> entries) {
    Collections.sort(entries, (a, b) -> a.createdAtMillis != b.createdAtMillis
        ? Long.compare(a.createdAtMillis, b.createdAtMillis)
        : Integer.compare(a.id, b.id));
  }

  public static String getTimeString(long millis) {
    return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(millis));
  }

  /** Sets the title and stores the entry's tags: one per distinct hashtag, lower case, without the '#'. */
  public void updateTitle(Context context, String title) {
    this.title = title;
    Set<String> tagTexts = new LinkedHashSet<>();
    for (String hashtag : HashtagHelper.parseHashtags(title)) {
      if (hashtag.length() > 1) tagTexts.add(hashtag.substring(1));
    }
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(r -> {
        for (Tag tag : r.where(Tag.class).equalTo("entryId", id).findAll()) {
          tag.deleteFromRealm();
        }
        for (String text : tagTexts) {
          Tag tag = new Tag();
          tag.text = text;
          tag.entryId = id;
          r.copyToRealm(tag);
        }
      });
    }
  }

  public int computeColor_colorFraction_elseColor(Context context) {
    return colorFraction != -1.0 ? computeColorFromFraction(context) : color;
  }

  /** The colour colorFraction of the way from the colour of the entry's day to the next day's colour. */
  public int computeColorFromFraction(Context context) {
    int[] weekColors = DayThemeHelper.INSTANCE.getWeekColors(context);
    int dayOfWeekIndex = computeDayOfWeekIndex();
    return ColorEtil.getIntermediateColor(weekColors[dayOfWeekIndex], weekColors[dayOfWeekIndex + 1], (float) colorFraction);
  }

  /** 0 for Monday through 6 for Sunday: the day of the week of the entry's day. */
  public int computeDayOfWeekIndex() {
    return (Day.getCalendar(dayKey).get(Calendar.DAY_OF_WEEK) + 5) % 7;
  }

  /** "Today", "Yesterday" or "3 days ago", counted from the entry's day. */
  public String getDaysAgoDateString(Context context) {
    int daysAgo = Day.getDaysBetween(Day.getCalendar(dayKey).getTimeInMillis(), System.currentTimeMillis());
    if (daysAgo == 0) return "Today";
    if (daysAgo == 1) return "Yesterday";
    return daysAgo + " days ago";
  }

  public CharSequence getFormattedEntryBuilder(Context context) {
    return new SpannableStringBuilder(getTextString());
  }

  public boolean isPictureAttached(Context context) {
    return hasInternalAttachmentAndExists(context) || hasExternalAttachmentAndExists(context);
  }

  public boolean hasInternalAttachmentAndExists(Context context) {
    return internalUriString != null && exists(context, internalUriString);
  }

  public boolean hasExternalAttachmentAndExists(Context context) {
    return externalUriString != null && exists(context, externalUriString);
  }

  private static boolean exists(Context context, String uriString) {
    try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uriString))) {
      return stream != null;
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  public int getId() {
    return id;
  }

  public String getDayKey() {
    return dayKey;
  }

  public String getTitle() {
    return title;
  }

  /** The title, or "" when there is none. */
  public String getTextString() {
    return title == null ? "" : title;
  }

  public long getCreatedAtMillis() {
    return createdAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    this.createdAtMillis = createdAtMillis;
  }

  public Calendar getCalendar() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(createdAtMillis);
    return calendar;
  }

  public String getTimeString() {
    return getTimeString(createdAtMillis);
  }

  public int getColor() {
    return color;
  }

  public double getColorFraction() {
    return colorFraction;
  }

  public void setColorFraction(double colorFraction) {
    this.colorFraction = colorFraction;
  }

  public boolean getIsEditMode() {
    return isEditMode;
  }

  public void setIsEditMode(boolean isEditMode) {
    this.isEditMode = isEditMode;
  }

  public boolean getIsTodoMode() {
    return isTodoMode;
  }

  public void setIsTodoMode(boolean isTodoMode) {
    this.isTodoMode = isTodoMode;
  }

  public boolean getIsTodoCompleted() {
    return isTodoCompleted;
  }

  public void setIsTodoCompleted(boolean isTodoCompleted) {
    this.isTodoCompleted = isTodoCompleted;
  }

  public boolean getIsPromptMode() {
    return isPromptMode;
  }

  public void setIsPromptMode(boolean isPromptMode) {
    this.isPromptMode = isPromptMode;
  }

  public String getPrompt() {
    return prompt;
  }

  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  public byte[] getPictureBytes() {
    return pictureBytes;
  }

  public String getInternalUriString() {
    return internalUriString;
  }

  public void setInternalUriString(String internalUriString) {
    this.internalUriString = internalUriString;
  }

  public void setExternalUriString(String externalUriString) {
    this.externalUriString = externalUriString;
  }
}
