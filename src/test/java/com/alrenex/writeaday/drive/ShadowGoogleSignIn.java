// Stands for Google Sign-In's result, which Play services (missing on this machine) hands back to
// the activity that started the sign-in screen: the account the user chose there. The run or test
// answers the sign-in request with a result intent that names that account
// (AccountManager.KEY_ACCOUNT_NAME); without one, sign-in fails as when the user backs out.
package com.alrenex.writeaday.drive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleSignIn.class)
public class ShadowGoogleSignIn {

  @Implementation
  protected static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    if (accountName == null) {
      return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
    }
    return Tasks.forResult(GoogleSignInAccount.fromAccount(new Account(accountName, "com.google")));
  }
}
