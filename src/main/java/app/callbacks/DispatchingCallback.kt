/*
 * Packs up to three captured arguments and an integer selector into one object that can be handed
 * to several callback interfaces. The single-method callbacks ignore the selector. Each passes the
 * captured arguments plus its own parameter to a fixed static target. run uses the selector to
 * choose between a guarded operation call and preference reads and writes, which encrypt or
 * decrypt when the encryption settings report ENABLED. then uses the selector to choose between
 * two Firebase task continuations. Every argument is cast only when the callback fires, so a
 * selector that does not match its captured values fails then with a ClassCastException.
 */
package app.callbacks

import android.graphics.Bitmap
import androidx.activity.result.ActivityResultCallback
import callback.ValueCallback
import com.alrenex.etils.CameraLauncherEtil
import com.alrenex.etils.PictureEtil
import com.alrenex.writeaday.models.Entry
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.util.Function
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import crypto.StringCipher
import imaging.QuestionHelper
import io.realm.d0_2
import operations.AbortException
import operations.Operation
import operations.OperationLog
import operations.SkipException
import prefs.Preferences
import prefs.PreferencesEditor
import security.EncryptionSettings
import app.background.Feature
import java.io.File
import java.util.concurrent.Executor

/**
 * One callback object for several interfaces. Single-method interfaces forward straight to their
 * target; [run] and [then] pick their branch by [type].
 */
class DispatchingCallback(val arg1: Any?, val type: Int, val arg2: Any?, val arg3: Any?) :
    ActivityResultCallback<Any?>,
    QuestionHelper.OnPictureLoadedListener,
    d0_2.a_2,
    SynchronizationGuard.CriticalSection<Any?>,
    Function<Any?, Any?>,
    Continuation<Any?, Any?>,
    Operation {

  override fun onPictureLoaded(bitmap: Any?) {
    PictureEtil.writeBitmapToTempFile(arg1 as String, arg2 as File, arg3 as ValueCallback<File>, bitmap as Bitmap)
  }

  override fun apply(transaction: Any?): Any? {
    return FirebaseFirestore.c(arg1 as FirebaseFirestore, arg2 as Executor, arg3 as Transaction.Function<*>, transaction as com.google.firebase.firestore.core.Transaction)
  }

  override fun onActivityResult(result: Any?) {
    CameraLauncherEtil.onCameraResult(arg1 as CameraLauncherEtil, arg2 as File, arg3 as String, result as Boolean)
  }

  override fun c(changed: d0_2) {
    Entry.onRealmChange(arg1 as Entry, arg2 as String, arg3 as d0_2, changed)
  }

  override fun execute(): Any? {
    return DefaultScheduler.b(arg1 as DefaultScheduler, arg2 as TransportContext, arg3 as EventInternal)
  }

  @Suppress("UNCHECKED_CAST")
  override fun run(): Any? {
    // ENABLED is read once here and compared in each preference branch; any selector other than 8
    // to 11 falls to the final string-read branch.
    val enabled = Feature.State.ENABLED
    return when (type) {
      8 -> {
        val operation = arg1 as Operation
        val name = arg2 as String
        // Falls back to arg3 when the operation fails
        var result = arg3
        // begin and check sit inside the try, so a throw from either is handled like a failing
        // operation and arg3 is returned.
        try {
          OperationLog.begin()
          OperationLog.check()
          result = operation.run()
        } catch (e: AbortException) {
          // Each exception kind is logged under the name from arg2; no exception escapes run from
          // this branch.
          OperationLog.onAbort(name)
        } catch (e: SkipException) {
          OperationLog.onSkip(name)
        } catch (e: Exception) {
          OperationLog.onFailure(name, e)
        }
        result
      }
      9 -> {
        val value = arg1 as String?
        val prefsEditor = arg2 as PreferencesEditor
        val key = arg3 as String
        EncryptionSettings.getInstance()
        val state = EncryptionSettings.getState()
        val editor = prefsEditor.editor
        // When encryption is enabled but the cipher returns null, the plain value is stored
        // instead, so a failed encryption still writes the key.
        if (state == enabled) {
          val encrypted = StringCipher.encrypt(1, value)
          if (encrypted != null) {
            editor.putString(key, encrypted)
          } else {
            editor.putString(key, value)
          }
        } else {
          editor.putString(key, value)
        }
        // Returns the wrapper passed in as arg2, not its inner editor.
        prefsEditor
      }
      10 -> {
        val values = arg1 as Set<String>?
        val prefsEditor = arg2 as PreferencesEditor
        val key = arg3 as String
        EncryptionSettings.getInstance()
        val state = EncryptionSettings.getState()
        val editor = prefsEditor.editor
        if (state == enabled) {
          // Insertion order is kept. With a null input, the enabled path stores an empty set while
          // the disabled path passes null through. Example: for {"a","b"} where encrypting "b"
          // yields null, the stored set is {encrypted a, "b"}.
          val encryptedValues: MutableSet<String> = LinkedHashSet()
          if (values != null) {
            for (value in values) {
              val encrypted = StringCipher.encrypt(1, value)
              if (encrypted != null) {
                encryptedValues.add(encrypted)
                continue
              }
              encryptedValues.add(value)
            }
          }
          editor.putStringSet(key, encryptedValues)
        } else {
          editor.putStringSet(key, values)
        }
        prefsEditor
      }
      11 -> {
        val store = arg1 as Preferences
        val key = arg2 as String
        val defValues = arg3 as Set<String>?
        var stringSet: Set<String>? = store.sharedPreferences.getStringSet(key, defValues)
        val decryptedValues = LinkedHashSet<String>()
        EncryptionSettings.getInstance()
        if (EncryptionSettings.getState() == enabled) {
          if (stringSet != null) {
            for (value in stringSet) {
              val decrypted = StringCipher.decrypt(1, value)
              if (decrypted != null) {
                decryptedValues.add(decrypted)
                continue
              }
              // A value that does not decrypt is kept exactly as it was read.
              decryptedValues.add(value)
            }
          }
          // This assignment runs even when nothing was stored and the default is null, so with
          // encryption enabled the result is an empty set rather than null.
          stringSet = decryptedValues
        }
        stringSet
      }
      else -> {
        // Reads with defValue as the fallback; the default goes through the same decrypt step as a
        // stored value when encryption is enabled.
        val store = arg1 as Preferences
        val key = arg2 as String
        val defValue = arg3 as String?
        var string = store.sharedPreferences.getString(key, defValue)
        EncryptionSettings.getInstance()
        if (EncryptionSettings.getState() == enabled) {
          val decrypted = StringCipher.decrypt(1, string)
          // A value that does not decrypt is returned as stored.
          if (decrypted != null) {
            string = decrypted
          }
        }
        string
      }
    }
  }

  @Throws(Throwable::class)
  override fun then(task: Task<Any?>): Any? {
    return when (type) {
      // Selector 6 goes to the remote config continuation; every other value goes to the realtime
      // client.
      6 -> FirebaseRemoteConfig.g(arg1 as FirebaseRemoteConfig, arg2 as Task<*>, arg3 as Task<*>, task)
      else -> ConfigRealtimeHttpClient.b(arg1 as ConfigRealtimeHttpClient, arg2 as Task<*>, arg3 as Task<*>, task)
    }
  }
}
