package com.alrenex.writeaday.firebase_models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alrenex.etils.etil.ColorEtil;
import com.alrenex.etils.etil.CrashEtil;
import com.alrenex.etils.etil.DateEtil;
import com.alrenex.etils.etil.Etil;
import com.alrenex.etils.etil.FirebaseEtil;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.WriteadayApplication;
import com.alrenex.writeaday.hashtag.HashtagHelper;
import com.alrenex.writeaday.util.AuthenticationUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kn.a_2;

public class EntryRTDB implements Parcelable {

  /**
   * Root node for all entries. getEntryCollection and the update methods resolve every database
   * path from it.
   */
  private static final String ENTRY_COLLECTION = "entry";
  /**
   * Storage folders sit under a per-user email prefix, giving paths of the form
   * "<email>/images/<id>" and "<email>/thumbnails/<id>".
   */
  private static final String PHOTO_FOLDER = "images";
  private static final String THUMBNAIL_FOLDER = "thumbnails";

  /**
   * These constants name child keys for queries and partial updates, so they must equal the
   * property names Firebase derives from the getters; for example, getIsNewEntry maps to
   * "isNewEntry".
   */
  public static final String FIELD_USER_EMAIL_YEAR_MONTH_DAY = "userEmailYearMonthDay";
  public static final String FIELD_CREATED_AT_MILLIS = "createdAtMillis";
  public static final String FIELD_ORIGINAL_CREATED_AT_MILLIS = "originalCreatedAtMillis";
  public static final String FIELD_IS_NEW_ENTRY = "isNewEntry";
  public static final String FIELD_HEX_COLOR = "hexColor";
  public static final String FIELD_URI_STRING = "uriString";
  public static final String FIELD_THUMBNAIL_URI_STRING = "thumbnailUriString";
  public static final String FIELD_IS_PHOTO = "isPhoto";
  public static final String FIELD_PHOTO_ID = "photoId";
  public static final String FIELD_PHOTO_THUMBNAIL_ID = "photoThumbnailId";
  public static final String FIELD_PHOTO_CAPTION_TEXT = "photoCaptionText";
  public static final String FIELD_HASHTAG_NAME_LIST = "hashtagNameList";
  public static final String FIELD_IS_TODO = "isTodo";
  public static final String FIELD_IS_TODO_COMPLETE = "isTodoComplete";
  public static final String FIELD_ID = "id";

  /**
   * Push key generated at construction, also used as this entry's child key under the "entry"
   * node.
   */
  private String mId;
  private Long mCreatedAtMillis;
  private Long mOriginalCreatedAtMillis;
  private String mEntryText;
  /**
   * Stored as "<sanitized email>_<yearMonthDay>"; getEntryQuery matches on it and getYearMonthDay
   * parses it back.
   */
  private String mUserEmailYearMonthDay;
  private boolean mIsNewEntry;
  private String mHexColor;
  private String mUriString;
  private String mThumbnailUriString;
  private boolean mIsPhoto;
  private String mPhotoId;
  private String mPhotoThumbnailId;
  private String mPhotoCaptionText;
  /**
   * Hashtag names parsed from the entry text. It stays null on a freshly constructed entry until
   * updateHashtags or a setter fills it.
   */
  private List<String> mHashtagNameList;
  private boolean mIsTodo;
  private boolean mIsTodoComplete;

  /**
   * Required by snapshot.getValue in fetchEntry, which builds an instance through this constructor
   * and then fills it through the setters.
   */
  public EntryRTDB(){}

  public interface EntryCallback {
    /** A callback that is invoked when an entry is retrieved, given the EntryRealtimeDatabase object */
    void onEntry(EntryRTDB entry);
  }

  public EntryRTDB(String yearMonthDay) {
    this(/* isPhoto */ false, /* photoId */ "", /* uriString */ "", yearMonthDay, /* isTodo */ false);
  }

  /**
   * Reads the current user's email, so it must run once a user is signed in. Colour, thumbnail,
   * caption, hashtags and the original creation time are left null.
   */
  public EntryRTDB(boolean isPhoto, String photoId, String uriString, String yearMonthDay, boolean isTodo) {
    mId = FirebaseEtil.generateRealtimeDatabaseKey(getEntryCollection());
    mIsPhoto = isPhoto;
    mPhotoId = photoId;
    mEntryText = "";
    mUriString = uriString;
    mUserEmailYearMonthDay = getUserEmailYearMonthDay(AuthenticationUtil.getUserEmail(), yearMonthDay);
    mCreatedAtMillis = System.currentTimeMillis();
    mIsNewEntry = false;
    mIsTodo = isTodo;
    mIsTodoComplete = false;
  }

  @Exclude
  public void saveOnRealtimeDatabase() {
    // Passing null means nothing runs on success.
    saveOnRealtimeDatabase(null);
  }

  @Exclude
  public void saveOnRealtimeDatabase(Runnable onSaveSuccess) {
    // setValue replaces the whole node with every non-excluded property. On failure the callback
    // is not run and the failure is only logged.
    getEntryCollection().child(getId())
        .setValue(this)
        .addOnSuccessListener(aVoid -> runOnSaveSuccess(onSaveSuccess, aVoid))
        .addOnFailureListener(e -> CrashEtil.log("Failed to save entry with id: " + getId()));
  }

  private static void runOnSaveSuccess(Runnable onSaveSuccess, Void aVoid) {
    if (onSaveSuccess != null) onSaveSuccess.run();
  }

  @Exclude
  public void saveFieldOnFirestore(String fieldName, Object newValue) {
    // Patches one child through updateChildren, so sibling fields on the server stay as they are;
    // fieldName should be one of the FIELD_ constants.
    Map<String, Object> updateMap = new HashMap<>();
    updateMap.put(fieldName, newValue);
    getEntryCollection().child(this.getId())
        .updateChildren(updateMap)
        .addOnSuccessListener(aVoid -> {
          a_2.a.a("Entry's (%s) field updated to %s", fieldName, newValue);
        })
        .addOnFailureListener(e -> {
          CrashEtil.log("Failed to save field " + fieldName + " with value " + newValue);
        });
  }

  @Exclude
  public void deleteOnFirebase() {
    // Removes the id index entry first; that call and the node removal below are issued one after
    // the other without waiting on each other.
    EntryIdRTDB.removeEntryIdFromRealtimeDatabase(getId());
    getEntryCollection().child(getId()).removeValue((error, dbRef) -> {
      if (error != null) {
        boolean didLog = CrashEtil.logAndShowToast(error.toException());
        // An error only stops the callback here when logAndShowToast returns true; otherwise
        // control reaches the log call below.
        if (didLog) return;
      }
      a_2.a.a("Successfully deleted entry id: %s", getId());
    });
  }

  @Exclude
  public void deleteOnFirebaseStorage() {
    // The photo and thumbnail deletions start independently, so one failing does not keep the
    // other from running.
    getPhotoStorageReference().delete()
        .addOnSuccessListener(aVoid -> {
          Etil.showToast(WriteadayApplication.sApplicationContext, "Photo successfully deleted.");
        })
        .addOnFailureListener(e -> {
          // The failure log recomputes the storage path from the current user's email at the time
          // the failure arrives.
          a_2.a.d("Photo could not be deleted. id is %s. path is %s", getId(), getPhotoStorageReference().getPath());
        });

    a_2.a.a("Deleting thumbnail with id %s", getThumbnailStorageReference().getPath());
    getThumbnailStorageReference().delete()
        .addOnSuccessListener(aVoid -> {
          a_2.a.a("Thumbnail deleted as well");
        })
        .addOnFailureListener(e -> {
          a_2.a.d("Thumbnail failed to delete");
        });
  }

  @Exclude
  public static DatabaseReference getEntryCollection() {
    return FirebaseDatabase.getInstance().getReference(ENTRY_COLLECTION);
  }

  @Exclude
  public static Query getEntryQuery(String authUserEmail, String yearMonthDay) {
    // An equality match on the same composite format that getUserEmailYearMonthDay writes. Both
    // sanitize the email with the same helper, so the keys line up.
    return getEntryCollection()
        .orderByChild(FIELD_USER_EMAIL_YEAR_MONTH_DAY)
        .equalTo(FirebaseEtil.sanitizeForRealtimeDatabase(authUserEmail) + "_" + yearMonthDay);
  }

  @Exclude
  public static void fetchEntry(String entryId, EntryCallback callback) {
    // Single read of one node. If no data exists there, the callback is never invoked, so callers
    // cannot rely on it firing.
    Query query = getEntryCollection().child(entryId);
    query.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        EntryRTDB fetched = snapshot.getValue(EntryRTDB.class);
        if (fetched == null) {
          a_2.a.d("Extremely odd that the entry is null for entry id %s", entryId);
          return;
        }
        callback.onEntry(fetched);
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        a_2.a.d("Cancelled while fetching EntryRealtimeDatabase");
      }
    });
  }

  @Exclude
  public String getReadableDateString() {
    StringBuilder builder = new StringBuilder();
    // The day comes from the composite key through getYearMonthDay. The output is "<short month>
    // <day>", and ",<year>" is appended without a space only when the year differs from the
    // current one.
    Calendar calendar = DateEtil.getYearMonthDayCalendar(getYearMonthDay());
    builder.append(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()))
        .append(" ")
        .append(calendar.get(Calendar.DAY_OF_MONTH));
    Calendar now = Calendar.getInstance();
    if (now.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
      builder.append(",").append(calendar.get(Calendar.YEAR));
    }
    return builder.toString();
  }

  @Exclude
  public int getColor() {
    String strColor = getHexColor();
    // Null or empty means no colour has been chosen. Color.parseColor throws
    // IllegalArgumentException for a string it cannot parse.
    if (TextUtils.isEmpty(strColor)) {
      return Color.WHITE;
    }
    return Color.parseColor(strColor);
  }

  @Exclude
  public void setColor(int color) {
    // Kept as a hex string so the colour serializes as a plain string field.
    setHexColor(ColorEtil.convertToHexString(color));
  }

  @Exclude
  public String getEntryTypeText(Context context) {
    Resources resources = context.getResources();
    if (getIsPhoto()) {
      return resources.getString(R.string.entry_type_photo);
    } else {
      return resources.getString(R.string.entry_type_text);
    }
  }

  /** Returns the entry type with the first letter capitalized */
  @Exclude
  public String getEntryTypeTextCapitalized(Context context) {
    String lowercase = getEntryTypeText(context);
    // Needs a non-empty resource string, since substring(0, 1) throws on "".
    return lowercase.substring(0, 1).toUpperCase() + lowercase.substring(1);
  }

  @Exclude
  public StorageReference getPhotoStorageReference() {
    // Uses the raw email as the path prefix, unlike the database key, which uses the sanitized
    // form.
    return FirebaseStorage.getInstance()
        .getReference(AuthenticationUtil.getUserEmail() + "/" + PHOTO_FOLDER + "/" + getPhotoId());
  }

  @Exclude
  public static StorageReference generateNewPhotoStorageReference(String newPhotoId) {
    return FirebaseStorage.getInstance()
        .getReference(AuthenticationUtil.getUserEmail() + "/" + PHOTO_FOLDER + "/" + newPhotoId);
  }

  @Exclude
  public StorageReference getThumbnailStorageReference() {
    return FirebaseStorage.getInstance()
        .getReference(AuthenticationUtil.getUserEmail() + "/" + THUMBNAIL_FOLDER + "/" + getPhotoThumbnailId());
  }

  @Exclude
  public static StorageReference generateNewThumbnailStorageReference(String newPhotoThumbnailId) {
    return FirebaseStorage.getInstance()
        .getReference(AuthenticationUtil.getUserEmail() + "/" + THUMBNAIL_FOLDER + "/" + newPhotoThumbnailId);
  }

  @Exclude
  public void updateHashtags(String entryText) {
    // Both the added and removed diffs are computed against the old list before setHashtagNameList
    // replaces it, so this order must stay. The new list is only set in memory; persisting it is
    // left to the caller.
    List<String> addedHashtags = HashtagHelper.getAddedHashtags(getHashtagNameList(), entryText);
    HashtagHelper.addEntryInAddedHashtags(getId(), addedHashtags);

    List<String> removedHashtags = HashtagHelper.getRemovedHashtags(getHashtagNameList(), entryText);
    HashtagHelper.removeEntryInRemovedHashtags(getId(), removedHashtags);

    List<String> modifiedHashtags = HashtagHelper.parseHashtags(entryText);
    setHashtagNameList(modifiedHashtags);
  }

  @Exclude
  public void updateFieldRTDB(String field, Object value) {
    Map<String, Object> update = new HashMap<>();
    update.put(field, value);
    // Same single-key patch as saveFieldOnFirestore, but failures are reported through a toast
    // when the task completes.
    FirebaseDatabase.getInstance().getReference(EntryRTDB.ENTRY_COLLECTION).child(getId()).updateChildren(update)
        .addOnCompleteListener(task -> {
          if (task.isSuccessful()) {
            a_2.a.a("Successfully updated field %s with value %s", field, value);
          } else {
            CrashEtil.logAndShowToast(String.format("Error while trying to update field %s" +
                " with value %s for user. Error: %s", field, value, task.getException().toString()));
          }
        });
  }

  @Exclude
  public void updateFields(Map<String, Object> update) {
    // Sends all keys in one updateChildren call, so they are applied together; the keys may also
    // be child paths.
    FirebaseDatabase.getInstance().getReference(EntryRTDB.ENTRY_COLLECTION).child(getId()).updateChildren(update)
        .addOnCompleteListener(task -> {
          if (task.isSuccessful()) {
            a_2.a.a("Successfully updated fields");
          } else {
            CrashEtil.logAndShowToast(
                String.format("Error while trying to update fields for user. " +
                                  "Error: %s",
                    task.getException().toString()));
          }
        });
  }

  @Exclude
  public static String getUserEmailYearMonthDay(String userEmail, String yearMonthDay) {
    // With a sanitized email "s" and a day "d", the key is "s_d".
    return String.format("%s_%s", FirebaseEtil.sanitizeForRealtimeDatabase(userEmail), yearMonthDay);
  }

  @Exclude
  public String getYearMonthDay() {
    // Takes the text after the last "_", so underscores inside the sanitized email do not matter
    // as long as the day part has none; for example, "a_b_X" gives "X".
    String[] strings = getUserEmailYearMonthDay().split("_");
    return strings[strings.length - 1];
  }

  @Override
  public String toString() {
    return "EntryRealtimeDatabase{" +
        "id=" + getId() +
        "createdAtMillis=" + getCreatedAtMillis() +
        "originalCreatedAtMillis=" + getOriginalCreatedAtMillis() +
        "entryText=" + getEntryText() +
        "userEmailYearMonthDay=" + getUserEmailYearMonthDay() +
        "isNewEntry=" + getIsNewEntry() +
        "hexColor=" + getHexColor() +
        "uriString=" + getUriString() +
        "thumbnailUriString=" + getThumbnailUriString() +
        "isPhoto=" + getIsPhoto() +
        "photoId=" + getPhotoId() +
        "photoThumbnailId=" + getPhotoThumbnailId() +
        "photoCaptionText=" + getPhotoCaptionText() +
        "hashtagNameList=" + getHashtagNameList() +
        "isTodo=" + getIsTodo() +
        "isTodoComplete" + getIsTodoComplete();
  }

  /**
   * The accessors below define the property names Firebase reads and writes, and they match the
   * FIELD_ constants.
   */
  public Long getCreatedAtMillis() {
    return mCreatedAtMillis;
  }

  public void setCreatedAtMillis(Long createdAtMillis) {
    mCreatedAtMillis = createdAtMillis;
  }

  public Long getOriginalCreatedAtMillis() {
    return mOriginalCreatedAtMillis;
  }

  public void setOriginalCreatedAtMillis(Long originalCreatedAtMillis) {
    mOriginalCreatedAtMillis = originalCreatedAtMillis;
  }

  public String getEntryText() {
    return mEntryText;
  }

  public void setEntryText(String entryText) {
    mEntryText = entryText;
  }

  public String getUserEmailYearMonthDay() {
    return mUserEmailYearMonthDay;
  }

  public void setUserEmailYearMonthDay(String userEmailYearMonthDay) {
    mUserEmailYearMonthDay = userEmailYearMonthDay;
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public boolean getIsNewEntry() {
    return mIsNewEntry;
  }

  public void setIsNewEntry(boolean isNewEntry) {
    mIsNewEntry = isNewEntry;
  }

  public String getHexColor() {
    return mHexColor;
  }

  public void setHexColor(String hexColor) {
    mHexColor = hexColor;
  }

  public String getUriString() {
    return mUriString;
  }

  public void setUriString(String uriString) {
    mUriString = uriString;
  }

  public String getThumbnailUriString() {
    return mThumbnailUriString;
  }

  public void setThumbnailUriString(String thumbnailUriString) {
    mThumbnailUriString = thumbnailUriString;
  }

  public boolean getIsPhoto() {
    return mIsPhoto;
  }

  public void setIsPhoto(boolean isPhoto) {
    mIsPhoto = isPhoto;
  }

  public String getPhotoId() {
    return mPhotoId;
  }

  public void setPhotoId(String photoId) {
    mPhotoId = photoId;
  }

  public String getPhotoThumbnailId() {
    return mPhotoThumbnailId;
  }

  public void setPhotoThumbnailId(String photoThumbnailId) {
    mPhotoThumbnailId = photoThumbnailId;
  }

  public String getPhotoCaptionText() {
    return mPhotoCaptionText;
  }

  public void setPhotoCaptionText(String photoCaptionText) {
    mPhotoCaptionText = photoCaptionText;
  }

  public List<String> getHashtagNameList() {
    return mHashtagNameList;
  }

  public void setHashtagNameList(List<String> hashtagNameList) {
    mHashtagNameList = hashtagNameList;
  }

  public boolean getIsTodo() {
    return mIsTodo;
  }

  public void setIsTodo(boolean isTodo) {
    mIsTodo = isTodo;
  }

  public boolean getIsTodoComplete() {
    return mIsTodoComplete;
  }

  public void setIsTodoComplete(boolean isTodoComplete) {
    mIsTodoComplete = isTodoComplete;
  }

  /**
   * Rebuilds entries through the Parcel constructor, which reads fields in the order writeToParcel
   * writes them.
   */
  public static final Creator CREATOR = new Creator() {
    @Override
    public EntryRTDB createFromParcel(Parcel source) {
      return new EntryRTDB(source);
    }

    @Override
    public EntryRTDB[] newArray(int size) {
      return new EntryRTDB[size];
    }
  };

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no special content flags.
    return 0;
  }

  /**
   * Order here must match the Parcel constructor exactly, field for field. Both timestamps are
   * written as nullable values, so either may be null when an entry is parceled.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getId());
    dest.writeValue(getCreatedAtMillis());
    dest.writeValue(getOriginalCreatedAtMillis());
    dest.writeString(getEntryText());
    dest.writeString(getUserEmailYearMonthDay());
    dest.writeBoolean(getIsNewEntry());
    dest.writeString(getHexColor());
    dest.writeString(getUriString());
    dest.writeString(getThumbnailUriString());
    dest.writeBoolean(getIsPhoto());
    dest.writeString(getPhotoId());
    dest.writeString(getPhotoThumbnailId());
    dest.writeString(getPhotoCaptionText());
    dest.writeStringList(getHashtagNameList());
    dest.writeBoolean(getIsTodo());
    dest.writeBoolean(getIsTodoComplete());
  }

  /**
   * Reads every field in exactly the writeToParcel order. Any reordering shifts every value after
   * it.
   */
  public EntryRTDB(Parcel in) {
    EntryRTDB entry = this;
    entry.setId(in.readString());
    // readValue returns either a Long or null, matching the nullable writeValue on the write side.
    entry.setCreatedAtMillis((Long) in.readValue(Long.class.getClassLoader()));
    entry.setOriginalCreatedAtMillis((Long) in.readValue(Long.class.getClassLoader()));
    entry.setEntryText(in.readString());
    entry.setUserEmailYearMonthDay(in.readString());
    entry.setIsNewEntry(in.readBoolean());
    entry.setHexColor(in.readString());
    entry.setUriString(in.readString());
    entry.setThumbnailUriString(in.readString());
    entry.setIsPhoto(in.readBoolean());
    entry.setPhotoId(in.readString());
    entry.setPhotoThumbnailId(in.readString());
    entry.setPhotoCaptionText(in.readString());
    // The hashtag names are read into a new ArrayList, which becomes this entry's list.
    List<String> stringList = new ArrayList<>();
    in.readStringList(stringList);
    entry.setHashtagNameList(stringList);
    entry.setIsTodo(in.readBoolean());
    entry.setIsTodoComplete(in.readBoolean());
  }

}
