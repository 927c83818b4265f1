// Stands for the OAuth access tokens that Play services (missing on this machine) gets from
// Google's sign-in for a signed-in account: here the Drive server stand-in (drive.DriveServer),
// set in `server` by the run or test, issues them.
package com.alrenex.writeaday.drive;

import android.content.Context;
import com.google.android.gms.auth.GoogleAuthUtil;
import drive.DriveServer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {

  public static DriveServer server;

  @Implementation
  protected static String getToken(Context context, String accountName, String scope) {
    return server.issueToken(accountName);
  }
}
