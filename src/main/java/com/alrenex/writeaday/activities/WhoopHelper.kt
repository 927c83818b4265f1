/*
 * Runs an OAuth authorization-code login through AppAuth in two steps. firstRequestAuth builds the
 * authorization request, saves a random state value in a private preferences file and opens the
 * login screen. When the app comes back on the redirect URI, the caller must pass that intent to
 * handleAuth. handleAuth checks the scheme, host and returned state against the saved values,
 * removes the saved state, and hands the returned code to the private token exchange. That
 * exchange runs asynchronously and writes the access and refresh tokens into the same preferences
 * file.
 */
package com.alrenex.writeaday.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.UUID

import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.Crash

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest

class WhoopHelper(private val context: Context, private val activity: Activity) {

    val redirectScheme = "writeaday"
    val redirectHost = "whoop_login_success"
    val redirectUri = Uri.parse("$redirectScheme://$redirectHost")

    val authorizationUrl = "https://api.prod.whoop.com/oauth/oauth2/auth"
    val tokenUrl = "https://api.prod.whoop.com/oauth/oauth2/token"

    val clientId = "YOUR_WHOOP_CLIENT_ID"
    val clientSecret = "YOUR_WHOOP_CLIENT_SECRET"

    /**
     * One file holds both the pending state and, after the exchange, the tokens.
     */
    private val statePrefs = "whoop_auth"
    private val stateKey = "oauth_state"

    fun firstRequestAuth() {

        /**
         * IMPLEMENTING WHOOP'S AUTHORIZATION CODE (GRANT TYPE)
         *
         * 1. Generate an authorization code and redirect user
         * 2. Obtain an access token
         */

        // 1. Generate an authorization code and redirect user

        val authorizationServiceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(authorizationUrl), // authorizationEndpoint,
            Uri.parse(tokenUrl), // tokenEndpoint
            null
        )

        val authRequestBuilder = AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            clientId,
            ResponseTypeValues.CODE,
            redirectUri
        )

        // The random UUID is the OAuth state value. It is saved before the intent launches so that
        // handleAuth can compare it with the state on the redirect.
        val uriString = UUID.randomUUID().toString()
        context.getSharedPreferences(statePrefs, Context.MODE_PRIVATE)
            .edit().putString(stateKey, uriString).apply()

        // The builder already received the client ID, response type and redirect URI; setting them
        // again here repeats the same values. The scope list is repeated in the token request
        // below.
        val authRequest = authRequestBuilder
          .setResponseType(ResponseTypeValues.CODE)
          .setClientId(clientId)
          .setState(uriString)
          .setScopes(
              "read:recovery",
              "read:cycles",
              "read:workout",
              "read:sleep",
              "read:profile",
              "read:body_measurement",
              "offline"
          )
          .setRedirectUri(redirectUri)
          .build()

        val authService = AuthorizationService(context)

        val authIntent = authService.getAuthorizationRequestIntent(authRequest)

        // 103 is the request code for this launch. This class reads the redirect through
        // handleAuth, not through a result callback.
        activity.startActivityForResult(authIntent, 103)

        authService.dispose()
    }

    fun handleAuth(intent: Intent): Boolean {
        val data: Uri? = intent.data
        // A null data URI makes the safe call yield null, so the comparison fails and the intent
        // is left unhandled.
        val shouldHandleAuth = data?.scheme == redirectScheme
                               && data.host == redirectHost
        if (!shouldHandleAuth) {
            // The intent `data` didn't have the auth data we needed,
            // so we return false because we didn't handle an auth intent.
            return false
        }

        val prefs = context.getSharedPreferences(statePrefs, Context.MODE_PRIVATE)
        val expectedState = prefs.getString(stateKey, null)
        // The request is rejected when no state was saved (no login started, or the state was
        // already used) or when the state does not match. A second delivery of the same redirect
        // fails here because the next line removes the state.
        if (expectedState == null || data?.getQueryParameter("state") != expectedState) {
            return false
        }
        // The state is removed before the code is checked, so a matching redirect without a code
        // still uses it up.
        prefs.edit().remove(stateKey).apply()

        // This event fires once the state matches, even if the redirect then carries no code.
        Analytics.track(context, "event_whoop_auth_success")

        val code = intent.data?.getQueryParameter("code")

        // We're back from showing an auth screen, now we have a code!
        // Let's swap the code for access/refresh token!

        if (code != null) {
            secondSwapAuthCodeForAccessToken(code)
            return true
        }

        // Reached when the state matched but the redirect carried no code parameter.
        return false
    }

    private fun secondSwapAuthCodeForAccessToken(authorizationCode: String?) {

        val authorizationServiceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(authorizationUrl), // authorizationEndpoint,
            Uri.parse(tokenUrl) // tokenEndpoint
        )

        val authService = AuthorizationService(context)

        val tokenRequestBuilder = TokenRequest.Builder(
            authorizationServiceConfiguration,
            clientId
        ).setAuthorizationCode(authorizationCode)
          .setGrantType(GrantTypeValues.AUTHORIZATION_CODE)
          .setRedirectUri(redirectUri)
          .setAdditionalParameters(mapOf("client_secret" to clientSecret))
          .setScopes(
              "read:recovery",
              "read:cycles",
              "read:workout",
              "read:sleep",
              "read:profile",
              "read:body_measurement",
              "offline"
          )

        val tokenRequest = tokenRequestBuilder.build()

        // The service is disposed inside the callback, after the request has finished, so it stays
        // alive while the request is in flight.
        authService.performTokenRequest(tokenRequest) { resp, e ->
            authService.dispose()
            // On error the exception is only logged, and any tokens saved earlier stay in place.
            if (e != null) {
                // An error has occurred. Handle error.
                Crash.logException(context, Throwable("Failed to get access token from Whoop", e))
                return@performTokenRequest
            }
            // SharedPreferences treats putString with null as a removal, so a response without a
            // refresh token clears any stored one.
            context.getSharedPreferences(statePrefs, Context.MODE_PRIVATE).edit()
                .putString("access_token", resp?.accessToken)
                .putString("refresh_token", resp?.refreshToken)
                .apply()
        }
    }

}
