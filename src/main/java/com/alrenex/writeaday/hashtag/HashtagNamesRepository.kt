package com.alrenex.writeaday.hashtag

import com.alrenex.writeaday.firebase_models.HashtagRTDB

class HashtagNamesRepository() {

  interface Listener {
    fun onFetch(hashtagNames: List<String>?)
  }

  private var hashtagNames: List<String>? // null if not initialized yet
  private var mLastQueriedMillis = -1L

  init {
    // FIXME: Defer this until we actually fetch
    hashtagNames = null
  }

  private fun isLastFetchTooLongAgo(): Boolean {
    val FETCH_DELAY_MILLIS = 300000L // FIXME: Hardcoded
    return System.currentTimeMillis() - mLastQueriedMillis > FETCH_DELAY_MILLIS
  }

  /**
   * Lazily initializes hashtagNames list and only fetches when necessary otherwise we return
   * our local one
   */
  fun fetchOrCached(listener: HashtagNamesRepository.Listener, forceRefresh: Boolean) {
    // The first call always fetches, because mLastQueriedMillis starts at -1. After that, fetches
    // happen only when forced or when more than 300000 ms (5 minutes) have passed.
    if (forceRefresh || isLastFetchTooLongAgo()) {
      HashtagRTDB.fetchHashtagNames { hashtagNames ->
        this.hashtagNames = hashtagNames
        // The timestamp is set only when results arrive, so calls made while a fetch is pending
        // each start another fetch.
        mLastQueriedMillis = System.currentTimeMillis()
        listener.onFetch(this.hashtagNames)
      }
    } else {
      listener.onFetch(hashtagNames)
    }
  }
}
