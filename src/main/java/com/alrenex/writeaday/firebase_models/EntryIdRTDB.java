/*
 * Keeps one lookup record per entry under the "entry_id" node of the Realtime Database, pairing
 * the entry id with a key built from the sanitized user email and a year-month-day. Adding writes
 * the record at a child named by the entry id, and removing deletes that child. The random fetch
 * runs a range query on the combined key and passes one matching id to a callback. The no-argument
 * constructor and the getter/setter pairs let Firebase map snapshots to and from instances.
 */
package com.alrenex.writeaday.firebase_models;

import com.alrenex.etils.etil.CrashEtil;
import com.alrenex.etils.etil.DateEtil;
import com.alrenex.etils.etil.FirebaseEtil;
import com.alrenex.writeaday.util.AuthenticationUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EntryIdRTDB {

  private static final String ENTRY_ID_COLLECTION = "entry_id";

  public static final String FIELD_ID = "id";
  public static final String FIELD_USER_EMAIL_ENTRY_YEAR_MONTH_DAY = "userEmailEntryYearMonthDay";

  private String mId;
  private String mUserEmailEntryYearMonthDay;

  /**
   * Receives the single id picked by fetchRandomEntryId; it is invoked on the database listener's
   * thread.
   */
  public interface RandomEntryIdCallback {
    void onRandomEntryId(String entryId);
  }

  /**
   * Required by getValue(EntryIdRTDB.class) in the query listener, which builds an instance and
   * then fills it through the setters.
   */
  public EntryIdRTDB() {
  }

  @Exclude
  public static void addEntryIdSaveRealtimeDatabase(EntryRTDB entry) {
    final String entryId = entry.getId();
    final String entryUserEmailYearMonthDay = entry.getUserEmailYearMonthDay();
    kn.a_2.a.a("entryId %s entryUserEmailYearMonthDay %s", new Object[]{entryId, entryUserEmailYearMonthDay});

    EntryIdRTDB entryIdRTDB = new EntryIdRTDB(entryId, entryUserEmailYearMonthDay);

    // The record lives at entry_id/<entryId>, so adding the same id again overwrites the earlier
    // record.
    EntryIdRTDB.getEntryIdCollection().child(entryId).setValue(entryIdRTDB, (databaseError, databaseReference) -> {
      // When the helper reports an error by returning true, the success log is skipped.
      if (CrashEtil.logAndShowToast(databaseError)) return;
      kn.a_2.a.a("Successfully added an entry id %s", new Object[]{entryId});
    });
  }

  @Exclude
  public static void fetchRandomEntryId(int bottomDaysAgo, int topDaysAgo, final RandomEntryIdCallback randomEntryIdCallback) {
    // Start is bottomDaysAgo days back and end is topDaysAgo days back; with 30 and 1 the bounds
    // are the keys for 30 days ago and yesterday.
    Calendar startCal = Calendar.getInstance();
    startCal.add(Calendar.DAY_OF_YEAR, -bottomDaysAgo);
    String start = getUserEmailYearMonthDay(AuthenticationUtil.getUserEmail(), DateEtil.getYearMonthDayFromCalendar(startCal));

    Calendar endCal = Calendar.getInstance();
    endCal.add(Calendar.DAY_OF_YEAR, -topDaysAgo);
    String end = getUserEmailYearMonthDay(AuthenticationUtil.getUserEmail(), DateEtil.getYearMonthDayFromCalendar(endCal));
    kn.a_2.a.a("Fetching from start %s end %s", new Object[]{start, end});
    // Orders by the property Firebase derives from getUserEmailEntryYearMonthDay, matching
    // FIELD_USER_EMAIL_ENTRY_YEAR_MONTH_DAY. Because the bounds are strings, startAt and endAt
    // compare keys as text, and both ends are inclusive.
    getEntryIdCollection().orderByChild("userEmailEntryYearMonthDay")
        .startAt(start)
        .endAt(end)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            List<String> entryIds = new ArrayList<>();
            for (DataSnapshot entrySnapshot : dataSnapshot.getChildren()) {
              EntryIdRTDB entryIdRTDB = entrySnapshot.getValue(EntryIdRTDB.class);
              String entryId = entryIdRTDB.getId();
              entryIds.add(entryId);
            }
            // The callback fires only when at least one id matches. With zero matches it is
            // never called.
            if (entryIds.size() >= 1) {
              // Maps onto 0..size-1; with 5 ids, random*5 is truncated to an index from 0 to 4.
              int randomIndex = (int) (Math.random() * entryIds.size());
              String randomEntryId = entryIds.get(randomIndex);
              randomEntryIdCallback.onRandomEntryId(randomEntryId);
            }
          }

          @Override
          public void onCancelled(DatabaseError databaseError) {
            // On cancellation the callback is not called; the error is only logged and shown.
            kn.a_2.a.d("Cancelled while getting random entry id", new Object[0]);
            CrashEtil.logAndShowToast(databaseError);
          }
        });
  }

  @Exclude
  public static DatabaseReference getEntryIdCollection() {
    return FirebaseDatabase.getInstance().getReference(ENTRY_ID_COLLECTION);
  }

  @Exclude
  public static String getUserEmailYearMonthDay(String userEmail, String yearMonthDay) {
    // Values written through this method and query bounds built here share the same sanitized
    // email prefix. This shared prefix is what lets a range query find them.
    userEmail = FirebaseEtil.sanitizeForRealtimeDatabase(userEmail);
    return String.format("%s_%s", userEmail, yearMonthDay);
  }

  /**
   * Removes the record stored for the given entry id under /entry_id.
   */
  public static void removeEntryIdFromRealtimeDatabase(String entryId) {
    EntryIdRTDB.getEntryIdCollection().child(entryId).removeValue((databaseError, databaseReference) -> {
      if (CrashEtil.logAndShowToast(databaseError)) return;
      kn.a_2.a.a("Successfully removed entry id %s", new Object[]{entryId});
    });
  }

  public String getId() {
    return mId;
  }

  public String getUserEmailEntryYearMonthDay() {
    return mUserEmailEntryYearMonthDay;
  }

  public void setId(String id) {
    mId = id;
  }

  public void setUserEmailEntryYearMonthDay(String userEmailEntryYearMonthDay) {
    mUserEmailEntryYearMonthDay = userEmailEntryYearMonthDay;
  }

  /**
   * Used by addEntryIdSaveRealtimeDatabase to build the record before writing it.
   */
  public EntryIdRTDB(String id, String userEmailEntryYearMonthDay) {
    mId = id;
    mUserEmailEntryYearMonthDay = userEmailEntryYearMonthDay;
  }
}
