/*
 * Writes two entries and a mood through the models, copies the Realm file's bytes and deletes an
 * entry. It then writes the bytes back and checks that everything returns: the entries in their
 * order, their edit state, their tag and the day's mood.
 */
package com.alrenex.writeaday.models

import com.alrenex.writeaday.ui.day.DayEntryRepository
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RealmRoundTripTest {

  @Test
  fun journalWrittenThroughTheModelsComesBackFromTheRestoredFile() {
    val context = RuntimeEnvironment.getApplication()
    Realm.init(context)
    // The named configuration fixes which file is copied and later overwritten.
    Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("journal.realm").build())
    val today = Day.getTodayDayKey()

    val first = Entry.newInstance(today)
    // The hashtag in this title is expected to yield a tag stored lower-cased as outside for this
    // entry's id, which the last checks confirm.
    first.updateTitle(context, "Walked #Outside")
    val second = Entry.newInstance(today)
    second.updateTitle(context, "Read")
    // The instance is closed by use before the bytes are read, so the copy is taken after this
    // block's instance is released.
    val file = Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        first.isEditMode = false
        it.copyToRealmOrUpdate(first)
        it.copyToRealmOrUpdate(second)
        val day = Day.getDayForDayKey(it, today)
        day.moodCodeString = "HAPPY"
        it.copyToRealmOrUpdate(day)
      }
      File(realm.path)
    }
    val backup = file.readBytes()
    // Deleting after the copy means the final checks prove the entry came back from the restored
    // bytes.
    Entry.delete(context, first.id)

    file.writeBytes(backup)

    Realm.getDefaultInstance().use { realm ->
      val repository = DayEntryRepository(realm, today).apply { loadAll() }
      assertEquals(listOf("Walked #Outside", "Read"), repository.allEntries.map { it.title })
      assertFalse(repository.allEntries[0].isEditMode)
      assertEquals(listOf(first.id), realm.where(Tag::class.java).equalTo("text", "outside").findAll().map { it.entryId })
      assertEquals("HAPPY", Day.getDayForDayKey(realm, today).moodCodeString)
    }
  }
}
