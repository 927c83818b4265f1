/*
 * Stores, for each signed-in user, one Realtime Database node per hashtag that lists the ids of
 * the entries using it, and is also the object Firebase maps those nodes to. Each of the other
 * static methods starts from getUserHashtagReference, which points at hashtag/<sanitized user
 * email>, and most of them address one hashtag by its name with # stripped. addEntryToHashtagRTDB
 * appends an entry id inside a transaction and creates the node if it is missing.
 * removeEntryFromHashtagWithName reads the node once, drops the id, then rewrites the node or
 * deletes it once the list is empty. The fetch methods return names, one object or its entry ids
 * through the nested callback interfaces.
 */
package com.alrenex.writeaday.firebase_models;

import android.text.TextUtils;

import com.alrenex.etils.etil.AuthEtil;
import com.alrenex.etils.etil.CrashEtil;
import com.alrenex.etils.etil.FirebaseEtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class HashtagRTDB {

  /**
   * Root node under which each user's hashtags are grouped by sanitized email.
   */
  public static final String HASHTAG_COLLECTION = "hashtag";
  public static final String FIELD_ID = "id";
  public static final String FIELD_ENTRY_ID_LIST = "entryIdList";

  /**
   * Holds the hashtag as written by addEntryToHashtagRTDB, with its # still in place, while the
   * database key is the same name with # removed.
   */
  private String mId;
  /**
   * Entry ids in insertion order; it may hold the same id more than once, because adding does not
   * check for duplicates.
   */
  private List<String> mEntryIdList;

  public HashtagRTDB() {
    // Default constructor required for calls to DataSnapshot.getValue(HashtagRTDB.class)
  }

  /**
   * Sets only the id, so the entry list stays null until setEntryIdList is called.
   */
  public HashtagRTDB(String id) {
    mId = id;
  }

  /**
   * Deletes the node keyed by the sanitized id; the id must be non-null, because sanitizeHashtag
   * calls replace on it.
   */
  @Exclude
  public void deleteOnFirebase() {
    getUserHashtagReference().child(sanitizeHashtag(getId())).removeValue(new DatabaseReference.CompletionListener() {
      @Override
      public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null && CrashEtil.logAndShowToast(databaseError.toException())) return;
        Timber.d("Successfully deleted hashtag %s", getId());
      }
    });
  }

  public void setEntryIdList(List<String> entryIdList) {
    mEntryIdList = entryIdList;
  }

  public List<String> getEntryIdList() {
    return mEntryIdList;
  }

  /**
   * Removes every # from the hashtag name
   */
  @Exclude
  private static String sanitizeHashtag(String webHashtagName) {
    // Every # is removed, not only a leading one, so "#a#b" becomes the key "ab"; no other
    // character is changed.
    return webHashtagName.replace("#", "");
  }

  @Exclude
  private void saveOnFirebaseRealtimeDatabase() {
    // Copied into a final local so the completion listener can log it.
    final String id = getId();
    getUserHashtagReference().child(sanitizeHashtag(id)).setValue(this, new DatabaseReference.CompletionListener() {
      @Override
      public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        if (CrashEtil.logAndShowToast(databaseError)) return;
        Timber.d("Successfully removed hashtag %s", id);
      }
    });
  }

  @Exclude
  public static void addEntryToHashtagRTDB(final String entryId, String newHashtagName) {
    // The stored id and the child key both use the lowercased name, so "#Run" is keyed "run" and
    // stored with id "#run".
    final String hashtagName = newHashtagName.toLowerCase(Locale.getDefault());

    // Firebase may call doTransaction more than once, sometimes first with no cached value, so
    // each run rebuilds the result from mutableData alone and keeps no state between runs.
    getUserHashtagReference().child(sanitizeHashtag(hashtagName)).runTransaction(new Transaction.Handler() {
      @Override
      public Transaction.Result doTransaction(MutableData mutableData) {
        HashtagRTDB hashtag = mutableData.getValue(HashtagRTDB.class);
        // A node that exists but has no id is treated as new, so any list stored under it is
        // replaced by a list holding only this entry id.
        if (hashtag == null || TextUtils.isEmpty(hashtag.getId())) {
          hashtag = new HashtagRTDB(hashtagName);

          List<String> entryIdList = new ArrayList<>();
          entryIdList.add(entryId);
          hashtag.setEntryIdList(entryIdList);

          mutableData.setValue(hashtag);
        } else {
          List<String> mEntryIdList;
          if (hashtag.getEntryIdList() != null) {
            mEntryIdList = hashtag.getEntryIdList();
          } else {
            mEntryIdList = new ArrayList<>();
          }
          // Appending an id that is already present stores it twice, for example ["e1","e1"].
          mEntryIdList.add(entryId);
          hashtag.setEntryIdList(mEntryIdList);

          mutableData.setValue(hashtag);
        }
        return Transaction.success(mutableData);
      }

      @Override
      public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
        // The committed flag is not checked; only the error decides which log line runs.
        if (CrashEtil.logAndShowToast(databaseError)) return;
        Timber.d("Successfully saved hashtag %s", hashtagName);
      }
    });
  }

  @Exclude
  public static void removeEntryFromHashtagWithName(final String entryId, final String removedHashtagName) {
    // Lowercases the name before stripping #, as addEntryToHashtagRTDB does, so "#Run" reaches the
    // key "run". The node is read once and then written in a separate step, outside any
    // transaction.
    getUserHashtagReference().child(sanitizeHashtag(removedHashtagName.toLowerCase(Locale.getDefault()))).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        HashtagRTDB hashtag = dataSnapshot.getValue(HashtagRTDB.class);
        if (hashtag == null || hashtag.getEntryIdList() == null) {
          // The message records whether the hashtag itself was missing or only its list was.
          CrashEtil.logAndShowToast("Hashtag was null " + (hashtag == null) + " or entry id list is null");
          return;
        }  // Otherwise hashtag exists and contains entry ids

        List<String> entryIdList = hashtag.getEntryIdList();
        // List.remove(Object) drops only the first match, so ["e1","e1"] becomes ["e1"], and an id
        // that is not present leaves the list unchanged before it is saved again.
        entryIdList.remove(entryId);

        // For example, ["e1"] with "e1" removed has size 0 and is deleted, while ["e1","e2"] keeps
        // ["e2"] and is saved.
        if (entryIdList.size() == 0) {
          // Just delete the whole hashtag if all the entry ids are gone
          hashtag.deleteFromRealtimeDatabase();
        } else {
          hashtag.saveOnFirebaseRealtimeDatabase();
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        Timber.e("Cancelled while trying to get hashtag %s and error is %s", removedHashtagName, databaseError.toString());
      }
    });
  }

  @Exclude
  public static void fetchHashtagNames(final AllHashtagsListener allHashtagsListener) {
    // This listener stays attached, so onFetch runs again whenever any hashtag of the user
    // changes; if the user has no hashtags, onFetch is never called.
    getUserHashtagReference().addValueEventListener(new ValueEventListener(){
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        if (!snapshot.exists()) {
          Timber.e("User hashtags don't exist");
          return;
        }
        List<HashtagRTDB> userHashtagObjectList = new ArrayList<>();
        for (DataSnapshot hashtagSnapshot : snapshot.getChildren()) {
          // A child stored without an id adds a null name to the list built below.
          HashtagRTDB hashtagObject = hashtagSnapshot.getValue(HashtagRTDB.class);
          userHashtagObjectList.add(hashtagObject);
        }

        // Observable.just with no scheduler runs the collect synchronously on subscribe, so this
        // list is already filled when onFetch is called on the next line.
        List<String> hashtags = new ArrayList<>();
        // Flattens the hashtag objects and collects their ids into the hashtags list
        Observable.just(userHashtagObjectList).flatMapIterable(list -> list)
            .collect(() -> hashtags, (list, hashtag) -> list.add(hashtag.getId())).subscribe();
        allHashtagsListener.onFetch(hashtags);
      }

      @Override
      public void onCancelled(DatabaseError error) {
        Timber.e("Error while querying for user hashtags. Error: %s", error);
      }
    });
  }

  /**
   * @param hashtagName the name of the hashtag to get references to
   * @param entryIdsCallback receives the entry ids stored under the hashtag
   */
  @Exclude
  public static void getEntryIdsForName(final String hashtagName, final EntryIdsCallback entryIdsCallback) {
    // The name is not lowercased here, so callers must pass the lowercased form to match the keys
    // written by addEntryToHashtagRTDB.
    getUserHashtagReference().child(sanitizeHashtag(hashtagName))
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot snapshot) {
            HashtagRTDB hashtag = snapshot.getValue(HashtagRTDB.class);
            // When the node is missing, the callback is never invoked.
            if (hashtag == null) {
              Timber.e("Null hashtag found when querying for entry ids");
              return;
            }
            // The list can be null if the node has an id but no entry list.
            entryIdsCallback.onEntryIds(hashtag.getEntryIdList());
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            Timber.e("Cancelled while fetching entry ids from hashtag with name %s", hashtagName);
            CrashEtil.logAndShowToast(databaseError.toException());
          }
        });
  }

  @Exclude
  private void deleteFromRealtimeDatabase() {
    getUserHashtagReference().child(sanitizeHashtag(getId())).removeValue(new DatabaseReference.CompletionListener() {
      @Override
      public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        if (CrashEtil.logAndShowToast(databaseError)) return;
        Timber.d("Successfully removed the hashtag %s", getId());

      }
    });
  }

  @Exclude
  public static DatabaseReference getUserHashtagReference() {
    // Resolves the signed-in user's email at each call, so every reference follows whoever is
    // currently signed in.
    DatabaseReference entryRef = FirebaseDatabase.getInstance().getReference(HASHTAG_COLLECTION)
        .child(FirebaseEtil.sanitizeForRealtimeDatabase(AuthEtil.INSTANCE.getUserEmail(FirebaseAuth.getInstance())));
    return entryRef;
  }

  @Exclude
  public static void fetchHashtag(String hashtagName, final HashtagRTDBListener listener) {
    // The listener stays attached and passes null to onFetch when the node does not exist or is
    // removed; as in getEntryIdsForName, the name is not lowercased.
    getUserHashtagReference().child(sanitizeHashtag(hashtagName)).addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        HashtagRTDB hashtag = snapshot.getValue(HashtagRTDB.class);
        listener.onFetch(hashtag);
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        Timber.e(";Error while querying for hashtag object. Error: %s", databaseError);
      }
    });
  }

  /**
   * Together with setId, this is the "id" property Firebase reads and writes.
   */
  public String getId() {
    return mId;
  }
  public void setId(String id) { mId = id; }

  /**
   * Called at most once per getEntryIdsForName call, with the stored list, which may be null.
   */
  public interface EntryIdsCallback {
    void onEntryIds(List<String> entryIds);
  }

  /**
   * Receives the ids of all the user's hashtags, in the order Firebase returns the children.
   */
  public interface AllHashtagsListener {
    void onFetch(List<String> hashtags);
  }

  /**
   * Receives the mapped hashtag, or null when its node does not exist.
   */
  public interface HashtagRTDBListener {
    void onFetch(HashtagRTDB rtdbHashtag);
  }
}
