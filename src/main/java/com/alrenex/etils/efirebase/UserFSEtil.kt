/*
 * Models a user document in the Firestore "user" collection, stored under the user's email as its
 * id, and offers instance methods that write the whole object or single fields. Companion helpers
 * read, watch or update the signed-in user's document, finding its id through FirebaseAuth.
 * Instances come from a Firebase Auth user through the secondary constructors, or from Firestore
 * snapshots through the no-arg constructor and toObject. All writes are asynchronous: failures go
 * to FirebaseEtil handlers and successes are logged with Timber. getEmail starts
 * authenticationActivityClass when no email is found, so that lateinit field must be assigned
 * before then.
 */
package com.alrenex.etils.efirebase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import timber.log.Timber
import java.util.Locale

class UserFSEtil() : BaseModelFS() {

  /**
   * The getter is marked with Exclude so that the reference is not written as a field when
   * set(this) serializes the object.
   */
  @get:Exclude
  override val collectionReference: CollectionReference =
      FirebaseFirestore.getInstance().collection(USER_COLLECTION)

  /**
   * These lateinit fields stay unassigned after the no-arg constructor until Firestore or a
   * secondary constructor fills them, so reading key before that throws.
   */
  lateinit var email: String
  lateinit var displayName: String
  lateinit var photoUrl: String
  var numSnippetsThroughClipboard: Int =  0
  var numSnippetsThroughShareIntent: Int =  0
  var prefix: String? =  null
  /**
   * -1 marks an instance that has not been stamped; only the three-argument constructor sets the
   * current time.
   */
  var createdAtMillis: Long = -1
  var mostRecentMessageMillis: Long? = -1
  val todosList: MutableList<String> = mutableListOf()

  // The no-arg constructor is required for firestore for deserialization
  override val key: String get() = email

  /**
   * checkNotNull throws IllegalStateException when the auth user has no email or display name, but
   * a missing photo URL becomes an empty string.
   */
  constructor(firebaseUser: FirebaseUser) : this(
      email = checkNotNull(firebaseUser.email),
      displayName = checkNotNull(firebaseUser.displayName),
      photoUrl = if (firebaseUser.photoUrl == null) "" else firebaseUser.photoUrl.toString()
  )

  constructor(email: String, displayName: String, photoUrl: String) : this() {
    this.email = email
    this.displayName = displayName
    this.photoUrl = photoUrl
    this.createdAtMillis = System.currentTimeMillis()
  }

  fun saveNewTodo(todoText: String) {
    todosList.add(todoText)
    collectionReference.document(key).update("todosList", todosList)
        .addOnCompleteListener {
          val errorMessage = "Error while saving todos list"
          FirebaseEtil.handleFirestoreErrorTaskVoid(it, errorMessage, true)
        }
  }

  /** Overwrites the whole user document on firestore */
  fun saveToFirestore(firestore: FirebaseFirestore, userEmail: String, callback: () -> Unit) {
    // The document id comes from userEmail, not key, so the object can be written under an id that
    // differs from its own email.
    firestore.collection(USER_COLLECTION).document(userEmail).set(this)
        .addOnCompleteListener {
          // When the handler reports an error, the callback never runs.
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to save this item, email=$key")) return@addOnCompleteListener
          Timber.d("Successfully saved this item, email=$key")
          callback.invoke()
        }
  }

  /** Overwrites the whole user document on firestore */
  fun setOnFirestore() {
    Firebase.firestore.collection(USER_COLLECTION).document(key).set(this)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to set this item, save it to firestore, email=$key")) return@addOnCompleteListener
          Timber.d("Successfully set this item, email=$key")
        }
  }

  /** Use [updateField] for consistency across developers. Never do
   * instance.firestore..update("intended_name", "whoops this isn't what you're supposed to do").
   * Use [setOnFirestore] or [saveToFirestore] to overwrite the entire model to firestore */
  fun updateField(id: String, field: String, value: Any) {
    // The id is a parameter, so this can update any user document, not only the one for this
    // instance's key.
    Firebase.firestore.collection(USER_COLLECTION).document(id).update(mapOf(field to value))
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update field=$field for value=$value on id=$id")) return@addOnCompleteListener
          Timber.d("Successfully updated field=$field for value=$value on id=$id")
        }
  }

  interface FetchUserCallback {
    fun onUserFetched(user: UserFSEtil)
  }

  companion object {
    const val USER_COLLECTION = "user"
    const val FIELD_EMAIL = "email"
    const val FIELD_DISPLAY_NAME = "displayName"
    const val FIELD_PHOTO_URL = "photoUrl"
    const val FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD = "numSnippetsThroughClipboard"
    const val FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT = "numSnippetsThroughShareIntent"
    const val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    const val FIELD_MOST_RECENT_MESSAGE_MILLIS = "mostRecentMessageMillis"

    /**
     * Must be assigned before getEmail finds no email or handleLoggedOutUser runs, or reading it
     * throws.
     */
    lateinit var authenticationActivityClass: Class<*>

    @JvmStatic
    fun fetchUser(userEmail: String, callback: (UserFSEtil?) -> Unit) {
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(userEmail).get()
        .addOnCompleteListener {
          // An early return needs both a failed task and a true result from the handler; otherwise
          // control goes on to check the result.
          if (!it.isSuccessful && FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Couldn't find user with email: $userEmail")) return@addOnCompleteListener
          if (it.result != null && it.result.exists()) {
            // When no one is signed in, the callback is not invoked at all, not even with null.
            if (FirebaseAuth.getInstance().currentUser == null) {
              return@addOnCompleteListener
            }
            val userFSEtil = it.result.toObject(UserFSEtil::class.java)
            callback.invoke(userFSEtil)
          } else {
            // A missing document gives the callback null.
            callback.invoke(null)
          }
        }
    }

    /**
     * Returns null when AuthEtil gives no email, which makes callers that use ?. do nothing.
     */
    private val currentUserCollection get(): DocumentReference? {
      val auth = FirebaseAuth.getInstance()
      val email = AuthEtil.getUserEmail(auth) ?: return null
      return FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(email)
    }

    /** A wrapper that just emits our custom objects */
    fun getLiveUpdatesToCurrentUser(userCallback: (UserFSEtil) -> Unit) {
      // The listener fires on each change to the current user's document. An error event is logged
      // and toasted and then skipped.
      currentUserCollection?.addSnapshotListener { snapshot: DocumentSnapshot?,
                                                   exception: FirebaseFirestoreException? ->
        if (exception != null) {
          CrashEtil.logAndShowToast(exception)
          return@addSnapshotListener
        }
        if (snapshot == null) return@addSnapshotListener
        // A snapshot of a document that does not exist deserializes to null and is skipped.
        val user = snapshot.toObject(UserFSEtil::class.java) ?: return@addSnapshotListener
        userCallback.invoke(user)
      }
    }

    /**
     * The user is read first and the increment goes ahead only if the document exists and
     * deserializes. FieldValue.increment(1) is applied on the server, so the count does not depend
     * on the fetched value.
     */
    @JvmStatic
    fun incrementNumSnippetsFromClipboard(activity: Activity) {
      val email = getEmail(activity)
      if (email.isEmpty()) return
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(email).get()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Failed to get user")) return@addOnCompleteListener
          Timber.d("Successfully got user object")
          val user = it.result.toObject(UserFSEtil::class.java) ?: return@addOnCompleteListener
          // The static updateField looks up the email again through getEmail instead of reusing
          // the email from above.
          updateField(activity, FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD, FieldValue.increment(1))
        }
    }

    /**
     * Works like the clipboard version, but increments the share-intent counter.
     */
    @JvmStatic
    fun incrementNumSnippetsFromShareIntent(activity: Activity) {
      val email = getEmail(activity)
      if (email.isEmpty()) return
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(email).get()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Failed to get user")) return@addOnCompleteListener
          Timber.d("Successfully got user object")
          val user = it.result.toObject(UserFSEtil::class.java) ?: return@addOnCompleteListener
          updateField(activity, FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT, FieldValue.increment(1))
        }
    }

    /**
     * This is a silent no-op when no current-user email is available.
     */
    fun saveSnippetPrefix(prefix: String) {
      currentUserCollection?.update("prefix", prefix)?.addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update prefix field with $prefix")) return@addOnCompleteListener
        Timber.d("Successfully saved prefix $prefix")
      }
    }

    fun getTimeSavedForSnippetsSaved(res: Resources, locale: Locale, numSnippetsThroughClipboard: Int): String {
      // Each snippet counts as 5, so 12 snippets pass 60 to DateEtil.getDurationString, which
      // formats the duration for the given locale.
      return DateEtil.getDurationString(res, locale, numSnippetsThroughClipboard * 5)
    }

    fun handleLoggedOutUser(activity: Activity) {
      AuthEtil.handleLoggedOutUser(activity, authenticationActivityClass)
    }

    /** Only call this method if you know the user is logged in */
    fun getEmail(context: Context): String {
      // On a null email this both starts the authentication activity and logs a toast, then
      // returns an empty string. Callers must check isEmpty before using the result.
      val currentUser = FirebaseAuth.getInstance().currentUser
      val email = currentUser?.email
      if (email == null) {
        context.startActivity(Intent(context, authenticationActivityClass))
      }
      if (email == null) {
        CrashEtil.logAndShowToast("Something has seriously gone wrong and email is null!")
        return ""
      }
      return email
    }

    fun updateMostRecentMessageMillis(firestore: FirebaseFirestore, userEmail: String, timeInMillis: Long) {
      // This writes the given timestamp into mostRecentMessageMillis on the named user's document,
      // whichever user is signed in.
      firestore.collection(USER_COLLECTION).document(userEmail).update(FIELD_MOST_RECENT_MESSAGE_MILLIS, timeInMillis)
          .addOnCompleteListener {
            val errorMessage = "Failed to update most recent message millis with $timeInMillis"
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, errorMessage)) return@addOnCompleteListener
            Timber.d("Successfully updated most recent message millis with $timeInMillis")
          }
    }

    @JvmStatic
    fun updateField(activity: Activity, fieldKey: String, fieldValue: Any) {
      val email = getEmail(activity)
      if (email.isEmpty()) return
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(email)
          .update(fieldKey, fieldValue).addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update field $fieldKey with $fieldValue")) return@addOnCompleteListener
          Timber.d("Updated field $fieldKey with $fieldValue")
        }
    }

    fun getUserEmails(firestore: FirebaseFirestore, callback: (List<String>) -> Unit) {
      firestore.collection(USER_COLLECTION).get().addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(it, "Failed to get user emails")) return@addOnCompleteListener
        val emailList = mutableListOf<String>()
        // Document ids are collected as emails because user documents are stored under the email.
        // A null result gives an empty list.
        it.result?.documents?.map { documentSnapshot -> documentSnapshot.id }?.forEach { email ->
          emailList.add(email)
        }
        callback.invoke(emailList)
      }
    }
  }
}
