/*
 * Drives Google sign-in into Firebase Authentication for a host FragmentActivity. Once Firebase
 * reports a signed-in user, it records that user and moves on to a target activity. launchLogin
 * starts the Google picker, and the host must forward its onActivityResult here, where the Google
 * ID token is exchanged for a Firebase credential. Success is not handled in that callback but in
 * the auth state listener, which onStart registers and onStop removes, and which leads to
 * loginSuccess. A loading view is shown while the Google result is processed and hidden once it
 * fails or the Firebase task completes.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.extensions.setLong
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import timber.log.Timber

// Before launching this, the user must pass your app's firebase Web Client ID
// into the `firebaseWebClientId`.
class AuthenticationControllerEtil(
    private val activity: FragmentActivity,
    private val firebaseAuth: FirebaseAuth,
    private val sharedPreferences: SharedPreferences,
    private val prefKeyUserCreatedAtMillis: String,
    private val targetMainActivityClass: Class<*>,
    firebaseWebClientId: String,
    private val loadingScreen: View
) {

  /**
   * Kept as one instance so onStop removes the same listener that onStart added. Firebase also
   * calls it right after registration, so a user who is already signed in goes straight to
   * loginSuccess.
   */
  private val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
    handleSignInOrSignOut(firebaseAuth)
  }
  /**
   * Requests an ID token for the given web client ID, which firebaseAuthWithGoogle needs to build
   * the Firebase credential, plus the email that saveUserToFirestore reads.
   */
  val googleSignInOptions: GoogleSignInOptions
  private var googleClient: GoogleApiClient

  init {
    googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(firebaseWebClientId)
        .requestEmail()
        .build()
    // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle, and
    // connection failures are routed to onConnectionFailedListener.
    googleClient = GoogleApiClient.Builder(activity)
        .enableAutoManage(activity, onConnectionFailedListener)
        .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
        .build()
  }

  /**
   * The result comes back to the host's onActivityResult under REQUEST_CODE_SIGN_IN, so the host
   * must pass it on to this class.
   */
  fun launchLogin() {
    Timber.d("auth launchLogin")
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient)
    activity.startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN)
  }

  /**
   * Request codes other than the two companion constants fall through the when and are ignored.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_CODE_SIGN_IN -> {
        showLoadingScreen()
        // A null Intent or null result throws IllegalStateException here, before any branch hides
        // the loading view.
        val result = checkNotNull(Auth.GoogleSignInApi.getSignInResultFromIntent(checkNotNull(data)))
        Timber.d("REQUEST_CODE_SIGN_IN status: %s status code: %s", result.status, result.status.statusCode)
        if (result.isSuccess) {
          Timber.d("Google sign-in was successful")
          val account = checkNotNull(result.signInAccount)
          firebaseAuthWithGoogle(account)
        } else if (result.status.statusCode == CommonStatusCodes.NETWORK_ERROR) {
          // Network errors only get a toast and are not sent to the crash log, unlike the other
          // failure statuses below.
          hideLoadingScreen()
          Etil.showToast(activity, "Not detecting a network connection.")
        } else {
          hideLoadingScreen()
          val networkErrorMessage = "Found a non-successful google api sign-in case. Status: ${result.status} status code: ${result.status.statusCode} status message: ${result.status.statusMessage}"
          Etil.showToast(activity, networkErrorMessage)
          CrashEtil.log(networkErrorMessage)
        }
      }
      REQUEST_CODE_RESOLVE_CONNECTION -> {
        Timber.d("Request Code REQUEST_CODE_RESOLVE_CONNECTION")
        if (resultCode == Activity.RESULT_OK) {
          // The client reconnects only when the resolution activity started by
          // onConnectionFailedListener returns RESULT_OK; any other result leaves it unconnected.
          googleClient.connect()
        } // if resultCode is RESULT_CANCEL, I don't think we need to handle that,
      }
    }
  }

  /**
   * Must be paired with onStop, both called from the host's matching lifecycle callbacks.
   */
  fun onStart() {
    firebaseAuth.addAuthStateListener(authStateListener)
  }

  fun onStop() {
    if (authStateListener != null) firebaseAuth.removeAuthStateListener(authStateListener)
  }

  /**
   * A null currentUser is only logged, so a sign-out triggers no navigation.
   */
  private fun handleSignInOrSignOut(currentFirebaseAuth: FirebaseAuth) {
    val user = currentFirebaseAuth.currentUser
    if (user != null) {
      // User is signed in
      Timber.d("onAuthStateChanged:signed_in:%s", user.uid)
      loginSuccess()
    } else {
      // User is signed out
      Timber.d("onAuthStateChanged:signed_out")
    }
  }

  /**
   * This is a getter rather than a stored field, so init can use it even though it is declared
   * later. Each read builds a new listener.
   */
  private val onConnectionFailedListener: GoogleApiClient.OnConnectionFailedListener
    get() = GoogleApiClient.OnConnectionFailedListener { connectionResult ->
      CrashEtil.log("onConnectionFailed() $connectionResult")
      // Without a resolution, the failure is only logged.
      if (connectionResult.hasResolution()) {
        try {
          connectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_CONNECTION)
        } catch (e: IntentSender.SendIntentException) {
          CrashEtil.log("Google connection could not be established for Google API Client")
        }
      }
    }

  /**
   * The completion listener is bound to the activity and only acts on failure; success reaches the
   * user through authStateListener.
   */
  private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
    Timber.d("firebaseAuthWithGoogle:${acct.id}")
    val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(credential)
        .addOnCompleteListener(activity) { task ->
          // GoogleSignInApi#getSignInResultFromIntent has run once now
          hideLoadingScreen()
          Timber.d("task.isSuccessful() %s", task.isSuccessful)
          // If sign in fails, display a message to the user. If sign in succeeds
          // the auth state listener will be notified and logic to handle the
          // signed in user can be handled in the listener.
          if (!task.isSuccessful && task.exception != null) {
            Timber.d("task.getException() %s", task.exception.toString())
            CrashEtil.logAndShowToast("Authentication Failed - Please Retry")
            // After a failure, the activity is finished 3000 ms later through the main looper.
            Handler(Looper.getMainLooper()).postDelayed({ activity.finish() }, 3000)
          } // else - on success the auth state listener will be notified to the user and handled there
        }
  }

  /**
   * Does nothing if no user is signed in. Otherwise it greets the user, saves the user record and
   * first-login time, then launches the target activity and finishes this one.
   */
  private fun loginSuccess() {
    val firebaseUser = firebaseAuth.currentUser ?: return
    val name = firebaseUser.displayName
    Timber.d("Login has been done successfully! For: %s", firebaseUser.email)
    Etil.showToast(activity, "Hi, $name.")
    saveUserToFirestore()

    saveFirstTimeLoginMillis()

    ActivityEtil.launchActivityAndFinish(activity, targetMainActivityClass)
  }

  private fun saveFirstTimeLoginMillis() {
    // -1 marks a missing value, so the time is written only on the first login on this
    // installation; later logins keep the original millis.
    val firstTimeLoginMillis = sharedPreferences.getLong(FIRST_LOGIN_MILLIS, -1)
    if (firstTimeLoginMillis == -1L) {
      sharedPreferences.setLong(FIRST_LOGIN_MILLIS, System.currentTimeMillis())
    }
  }

  private fun saveUserToFirestore() {
    if (firebaseAuth.currentUser == null) {
      Etil.showToast(activity, "Couldn't login. Close the app and try again.")
      return
    }
    // Both !! operators throw NullPointerException if the signed-in user has no email.
    val email = firebaseAuth.currentUser!!.email!!
    // A null result means no stored record exists, so a new one is written and
    // prefKeyUserCreatedAtMillis gets the current time. For an existing record, only one field is
    // updated per login: displayName if it differs, otherwise photoUrl. A missing name or photo
    // becomes an empty string before the comparison, so a null name against a stored "" counts as
    // equal and photoUrl is updated.
    UserFSEtil.fetchUser(email) { userEtil ->
      if (userEtil == null) {
        UserFSEtil(firebaseAuth.currentUser!!).setOnFirestore()
        sharedPreferences.setLong(prefKeyUserCreatedAtMillis, System.currentTimeMillis())
      } else { // We already have the user, update dependent fields
        var displayName = firebaseAuth.currentUser!!.displayName
        if (displayName == null) displayName = ""

        var photoUrl = firebaseAuth.currentUser!!.photoUrl?.toString()
        if (photoUrl == null) photoUrl = ""

        if (userEtil.displayName != displayName) {
          userEtil.updateField(userEtil.key, "displayName", displayName)
        } else {
          userEtil.updateField(userEtil.key, "photoUrl", photoUrl)
        }
      }
    }
  }

  private fun showLoadingScreen() {
    loadingScreen.visibility = View.VISIBLE
  }

  private fun hideLoadingScreen() {
    loadingScreen.visibility = View.GONE
  }

  companion object {
    /**
     * SharedPreferences key holding the time of the first login on this installation of the app.
     */
    const val FIRST_LOGIN_MILLIS = "first_login_millis"

    /**
     * These two codes tell the Google sign-in result apart from the connection-resolution result
     * in onActivityResult.
     */
    private const val REQUEST_CODE_SIGN_IN = 101
    private const val REQUEST_CODE_RESOLVE_CONNECTION = 102
  }
}
