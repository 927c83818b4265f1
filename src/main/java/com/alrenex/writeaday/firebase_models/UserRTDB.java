/*
 * Maps a user's node under user/<sanitized email> to a plain object and provides static helpers
 * that read and write that node. Firebase fills instances through the no-argument constructor and
 * the setters and writes them through the getters, so the FIELD_ constants must equal those
 * property names for partial writes to land on the same keys. saveUserToFirebaseRealtimeDatabase
 * replaces the whole node, while saveWithingsAuthForRealtimeDatabase, updateFieldRTDB and
 * addMegabytesRTDB change only named children of that node. Reads return through the nested
 * callback interfaces, either once or on every change.
 */
package com.alrenex.writeaday.firebase_models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrenex.etils.etil.CrashEtil;
import com.alrenex.etils.etil.FirebaseEtil;
import com.alrenex.writeaday.AuthenticationActivity;
import com.alrenex.writeaday.WriteadayApplication;
import com.alrenex.writeaday.util.AuthenticationUtil;
import com.google.common.base.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRTDB {

  public static final String USER_COLLECTION = "user";
  /**
   * Each name matches the property Firebase derives from the getter, for example
   * getWithingsAuthAccessToken becomes "withingsAuthAccessToken".
   */
  public static final String FIELD_WITHINGS_AUTH_ACCESS_TOKEN = "withingsAuthAccessToken";
  public static final String FIELD_WITHINGS_AUTH_REFRESH_TOKEN = "withingsAuthRefreshToken";
  public static final String FIELD_WITHINGS_AUTH_EXPIRES_AT_MILLIS = "withingsAuthExpiresAtMillis";
  public static final String FIELD_GOOGLE_FIT_SLEEP_GOAL = "googleFitSleepGoal";
  public static final String FIELD_GOOGLE_FIT_TOTAL_STEPS_GOAL = "googleFitTotalStepsGoal";
  public static final String FIELD_PHOTO_UPLOADED_MEGABYTES = "photoUploadedMegabytes";

  private String mEmail;
  private String mDisplayName;
  private String mPhotoUrl;
  /**
   * Zero when the stored node has no createdAtMillis, which makes getUserAge count days from the
   * epoch.
   */
  private long mCreatedAtMillis;
  private float mPhotoUploadedMegabytes;

  /* Withings */
  private String mWithingsAuthAccessToken;
  private String mWithingsAuthRefreshToken;
  /**
   * Zero until a token is saved, so a user who never linked Withings counts as expired.
   */
  private long mWithingsAuthExpiresAtMillis;

  /* Google Fit */
  private float mGoogleFitSleepGoal;
  private int mGoogleFitTotalStepsGoal;

  public UserRTDB() {
    // Default constructor required for calls to DataSnapshot.getValue(UserRTDB.class)
  }

  /**
   * Stamps the creation time from the device clock at the moment of construction.
   */
  public UserRTDB(String email, String displayName, String photoUrl) {
    mEmail = email;
    mDisplayName = displayName;
    mPhotoUrl = photoUrl;
    mCreatedAtMillis = System.currentTimeMillis();
  }

  public UserRTDB(FirebaseUser firebaseUser) {
    // A missing photo URL is stored as an empty string rather than null.
    this(firebaseUser.getEmail(), firebaseUser.getDisplayName(), firebaseUser.getPhotoUrl() == null ? "" : firebaseUser.getPhotoUrl().toString());
  }

  @Exclude
  public static String getEmail(Context context) {
    String userEmail = Preconditions.checkNotNull(FirebaseAuth.getInstance().getCurrentUser()).getEmail();
    if (userEmail != null) {
      return userEmail;
    } else {
      Intent intent = new Intent(context, AuthenticationActivity.class);
      context.startActivity(intent);
      return null;
    }
  }

  @Exclude
  public int getUserAge() {
    // For example, 36 hours is 129600000 ms, which gives 1.5 days, and Math.round(1.5f) returns 2.
    float ageInMillis = System.currentTimeMillis() - getCreatedAtMillis();
    float days = ageInMillis / 1000f / 60f / 60f / 24f;
    return (int) Math.round(days);
  }

  @Exclude
  public boolean isWithingsAuthExpired() {
    // The check is inclusive, so a token whose expiry equals the current time already counts as
    // expired.
    return getWithingsAuthExpiresAtMillis() <= System.currentTimeMillis();
  }

  @Exclude
  public void saveUserToFirebaseRealtimeDatabase(final Runnable callback) {
    // The key comes from this object's own email, not from the signed-in user, and setValue
    // replaces every child, so Withings and Google Fit fields are written as this object holds
    // them (zero or null if never set).
    FirebaseDatabase.getInstance().getReference(USER_COLLECTION).child(FirebaseEtil.sanitizeForRealtimeDatabase(getEmail()))
        .setValue(this)
        .addOnSuccessListener(aVoid -> {
          // The callback is optional and runs only after a successful write.
          if (callback != null) {
            callback.run();
          }
        })
        .addOnFailureListener(e -> CrashEtil.logAndShowToast("Failed to set the user in AuthenticationActivity e: " + e.toString()));
  }

  @Exclude
  public static void saveWithingsAuthForRealtimeDatabase(String accessToken, String refreshToken, long expiresAtMillis) {
    // The flag is set only after the write succeeds.
    Map<String, Object> authMap = new HashMap<String, Object>();
    // updateChildren touches only these three keys and leaves the rest of the user node as it was.
    authMap.put(FIELD_WITHINGS_AUTH_ACCESS_TOKEN, accessToken);
    authMap.put(FIELD_WITHINGS_AUTH_REFRESH_TOKEN, refreshToken);
    authMap.put(FIELD_WITHINGS_AUTH_EXPIRES_AT_MILLIS, expiresAtMillis);

    FirebaseDatabase.getInstance().getReference(USER_COLLECTION).child(FirebaseEtil.sanitizeForRealtimeDatabase(AuthenticationUtil.getUserEmail()))
        .updateChildren(authMap).addOnCompleteListener(task -> {
          if (task.isSuccessful()) {
            // The shared preference key "is_withings_authenticated" is set only in this branch.
            WriteadayApplication.setSharedPrefsBoolean("is_withings_authenticated", true);
            kn.a_2.a.a("Successfully saved access token, refresh token, expiresAtMillis");
          } else {
            CrashEtil.logAndShowToast("Error while trying to update auth fields for user " + task.getException().toString());
          }
        });
  }

  @Exclude
  public static void updateFieldRTDB(final String field, final Object value) {
    // The field name becomes the child key, and a null value removes that child under
    // updateChildren.
    Map<String, Object> mapToUpdate = new HashMap<String, Object>();
    mapToUpdate.put(field, value);
    FirebaseDatabase.getInstance().getReference(USER_COLLECTION).child(FirebaseEtil.sanitizeForRealtimeDatabase(AuthenticationUtil.getUserEmail()))
        .updateChildren(mapToUpdate)
        .addOnCompleteListener(task -> {
          if (task.isSuccessful()) {
            kn.a_2.a.a("Successfully updated field %s with value %s", field, value);
          } else {
            CrashEtil.logAndShowToast(String.format("Error while trying to update field %s with value %s for user. Error: %s",
                field, value, task.getException().toString()));
          }
        });
  }

  /**
   * Adds to the stored total in a transaction, for example 2.5 + 0.75 = 3.25. Only that field
   * is changed. If the user is missing, nothing is written.
   */
  public static void addMegabytesRTDB(final float megabytes) {
    getUserReference().runTransaction(new Transaction.Handler() {
      @Override
      public Transaction.Result doTransaction(MutableData currentData) {
        // A null node means the user does not exist or nothing is cached yet; returning the data
        // unchanged writes nothing, and Firebase retries with the server value if one exists.
        if (currentData.getValue() == null) {
          return Transaction.success(currentData);
        }
        MutableData field = currentData.child(FIELD_PHOTO_UPLOADED_MEGABYTES);
        Object value = field.getValue();
        // A missing or non-numeric value counts as 0, so the first upload of 1.5 stores 1.5.
        float current = value instanceof Number ? ((Number) value).floatValue() : 0f;
        // The sum is made in float and then widened, so 0.1f is stored as about 0.10000000149.
        field.setValue((double) (current + megabytes));
        return Transaction.success(currentData);
      }

      @Override
      public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
        // Failures and missing users are only logged, and the caller is not told about them.
        if (databaseError != null) {
          kn.a_2.a.d("Cancelled while trying to fetch user");
        } else if (dataSnapshot == null || !dataSnapshot.exists()) {
          kn.a_2.a.d("User does not exist, while querying user");
        }
      }
    });
  }

  @Exclude
  public static DatabaseReference getUserReference() {
    // The same user/<sanitized email> path the other helpers build, with the email taken from
    // AuthenticationUtil at each call.
    DatabaseReference userRef = FirebaseDatabase.getInstance().getReference(USER_COLLECTION)
        .child(FirebaseEtil.sanitizeForRealtimeDatabase(AuthenticationUtil.getUserEmail()));
    return userRef;
  }

  @Exclude
  public static void setValueListenerForField(final String field, final UserListener userListener) {
    // Listens to one child of the user node, named by field, and leaves the listener attached so
    // every later change is delivered.
    DatabaseReference fieldRef = getUserReference().child(field);
    ValueEventListener valueEventListener = new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing or deleted field is skipped, so the listener does not learn when a value is
        // removed.
        if (dataSnapshot == null || !dataSnapshot.exists()) {
          return;
        }
        // The raw value arrives untyped, for example Long for whole numbers and Double for
        // decimals, and the listener must convert it.
        Object value = dataSnapshot.getValue();
        userListener.onValueChanged(value);
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        kn.a_2.a.d("Cancelled while attaching value listener for field %s with error %s", field, databaseError.toString());
      }
    };
    fieldRef.addValueEventListener(valueEventListener);
  }

  public static void fetchUser(final Activity activity, final UserCallback userCallback) {
    getUserReference().addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        UserRTDB user = dataSnapshot.getValue(UserRTDB.class);
        // A missing user node is treated as a logged-out user and handed to handleLoggedOutUser,
        // and userCallback is not called.
        if (user == null) {
          CrashEtil.logAndShowToast(String.format("User should not be null! %s", AuthenticationUtil.getUserEmail()));
          AuthenticationUtil.handleLoggedOutUser(activity);
        } else {
          userCallback.onUser(user);
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        kn.a_2.a.d("Cancelled while trying to fetch user userEmail: %s", AuthenticationUtil.getUserEmail());
        CrashEtil.logAndShowToast(databaseError);
      }
    });
  }

  @Exclude
  public static void fetchUsersWithNonZeroUploadedMegabytes(final FetchUsersWithNonZeroUploadedMegabytesListener listener) {
    // Orders all users by uploaded megabytes from 0.1 upward, so users with 0.05 or without the
    // field are left out.
    FirebaseDatabase.getInstance().getReference(UserRTDB.USER_COLLECTION).orderByChild(UserRTDB.FIELD_PHOTO_UPLOADED_MEGABYTES).startAt(0.1)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            List<UserRTDB> listUsers = new ArrayList<>();
            for (DataSnapshot userSnapshot : snapshot.getChildren()) {
              UserRTDB user = userSnapshot.getValue(UserRTDB.class);
              listUsers.add(user);
            }
            // Called once, possibly with an empty list.
            listener.onFetchUsersWithNonZeroUploadedMegabytes(listUsers);
          }

          @Override
          public void onCancelled(DatabaseError error) {
            kn.a_2.a.d("Error while trying to receive users for debug analytics: %s", error);
          }
        });
  }

  /**
   * Each getter and setter pair defines one stored property for Firebase's mapping.
   */
  public String getEmail() {
    return mEmail;
  }
  public String getDisplayName() {
    return mDisplayName;
  }
  public String getPhotoUrl() {
    return mPhotoUrl;
  }
  public long getCreatedAtMillis() { return mCreatedAtMillis; }

  public String getWithingsAuthAccessToken() {
    return mWithingsAuthAccessToken;
  }
  public String getWithingsAuthRefreshToken() {
    return mWithingsAuthRefreshToken;
  }
  public long getWithingsAuthExpiresAtMillis() {
    return mWithingsAuthExpiresAtMillis;
  }
  public float getGoogleFitSleepGoal() {
    return mGoogleFitSleepGoal;
  }
  public int getGoogleFitTotalStepsGoal() {
    return mGoogleFitTotalStepsGoal;
  }
  public float getPhotoUploadedMegabytes() {
    return mPhotoUploadedMegabytes;
  }

  public void setEmail(String email) { mEmail = email; }
  public void setDisplayName(String displayName) { mDisplayName = displayName; }
  public void setPhotoUrl(String photoUrl) { mPhotoUrl = photoUrl; }
  public void setCreatedAtMillis(long createdAtMillis) { mCreatedAtMillis = createdAtMillis; }

  public void setWithingsAuthAccessToken(String accessToken) {
    mWithingsAuthAccessToken = accessToken;
  }
  public void setWithingsAuthRefreshToken(String refreshToken) {
    mWithingsAuthRefreshToken = refreshToken;
  }
  public void setWithingsAuthExpiresAtMillis(long expiresAtMillis) {
    mWithingsAuthExpiresAtMillis = expiresAtMillis;
  }
  public void setGoogleFitSleepGoal(float sleepGoal) {
    mGoogleFitSleepGoal = sleepGoal;
  }
  public void setGoogleFitTotalStepsGoal(int totalStepsGoal) {
    mGoogleFitTotalStepsGoal = totalStepsGoal;
  }
  public void setPhotoUploadedMegabytes(float photoUploadedMegabytes) {
    mPhotoUploadedMegabytes = photoUploadedMegabytes;
  }

  /**
   * Receives the user only when the node exists.
   */
  public interface UserCallback {
    void onUser(UserRTDB userRtdb);
  }

  /**
   * Receives each new non-null value of the watched field.
   */
  public interface UserListener {
    void onValueChanged(Object value);
  }

  /**
   * Receives the users whose stored megabytes are at least 0.1.
   */
  public interface FetchUsersWithNonZeroUploadedMegabytesListener {
    void onFetchUsersWithNonZeroUploadedMegabytes(List<UserRTDB> users);
  }
}
