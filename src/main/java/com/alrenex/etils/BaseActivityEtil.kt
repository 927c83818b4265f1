/*
 * Activity base that sets the theme from shared preferences before super.onCreate, then optionally
 * sends a logged-out user to an authentication activity and finishes, and optionally stores a
 * generated UUID when none is saved. It also keeps one lifecycle listener handed over by an
 * attached fragment and passes its own onDestroy and permission results to that listener after the
 * super calls.
 */
package com.alrenex.etils

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.extensions.setString
import com.google.firebase.auth.FirebaseAuth

/**
 * @param sharedPreferences will provide the theme information
 */
open class BaseActivityEtil(
  private val sharedPreferences: SharedPreferences,
  private val canCheckForLogout: CanCheckForLogout? = null,
  private val canCheckForUUID: CanCheckForUUID? = null,
  private val overrideThemeResIds: List<Int> = listOf<Int>(R.style.DayTheme, R.style.NightTheme, R.style.DuskTheme),
) : AppCompatActivity(), BaseFragmentEtil_useFloatingBaseFragment.CanSetActivityListener {

    interface CanCheckForLogout {
        val authenticationActivityClass: Class<*>
        val firebaseAuth: FirebaseAuth
    }

    interface CanCheckForUUID {
        val prefKeyUUID: String
    }

    /**
     * Only one listener is held: each provideActivityLifecycleListener call replaces the previous
     * one, and nothing here clears it.
     */
    private var lifecycleActivityListener: BaseFragmentEtil_useFloatingBaseFragment.LifecycleActivityListener? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the theme before super.onCreate means the activity's views are built with it.
        ThemerEtil.activityOnCreate(this, sharedPreferences, overrideThemeResIds = overrideThemeResIds)
        super.onCreate(savedInstanceState)

        if (canCheckForLogout != null && AuthEtil.isLoggedOut(canCheckForLogout.firebaseAuth)) {
            AuthEtil.handleLoggedOutUser(this, canCheckForLogout.authenticationActivityClass)
            // finish() does not end onCreate, so the UUID check below still runs for a logged-out
            // user.
            this.finish()
        }

        if (canCheckForUUID != null) {
            // A missing key and a stored empty string both count as absent, so either gets a fresh
            // UUID.
            if (TextUtils.isEmpty(sharedPreferences.getString(canCheckForUUID.prefKeyUUID, ""))) {
                sharedPreferences.setString(canCheckForUUID.prefKeyUUID, AuthEtil.generateUUID())
            }
        }
    }

    @CallSuper override fun onDestroy() {
        super.onDestroy()

        // Stays a no-op when no fragment has provided a listener.
        lifecycleActivityListener?.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        lifecycleActivityListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun provideActivityLifecycleListener(lifecycleActivityListener: BaseFragmentEtil_useFloatingBaseFragment.LifecycleActivityListener) {
        this.lifecycleActivityListener = lifecycleActivityListener
    }

}
