package com.alrenex.writeaday.otto_events

import android.net.Uri

/** A picture picked for an entry: where it was picked from, and its copy in the app's files. */
class PictureSelectedEvent(val externalUri: Uri?, val internalUri: Uri?)
