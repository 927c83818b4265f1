/*
 * Lets many different deferred calls share one Runnable type by storing an integer selector and
 * two untyped slots, target and argument. run() casts those slots to the types its selector
 * expects. The object is immutable, and whoever builds it must pair kind with matching target and
 * argument types. A mismatch only surfaces as a ClassCastException when run() executes. Most kinds
 * forward straight to a static helper, covering camera, view, task, cache, token and Firestore
 * callbacks, while kinds 5, 14, 15 and 28 do their work inline. Only kind 28 catches exceptions,
 * and only inside its try block.
 */
package app.callbacks

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.profileinstaller.ProfileInstallerInitializer
import com.alrenex.etils.NPSSurvey
import com.alrenex.etils.ecamera.CameraXControllerEtil
import com.alrenex.etils.etil.CameraXEtilActivity
import com.alrenex.etils.eui.FloatingBaseFragmentEtil
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.otto_events.TagScrolledToEvent
import com.alrenex.writeaday.picture_selector.CursorRecyclerAdapter
import com.alrenex.writeaday.tags.TagContainerAdapter
import com.esafirm.imagepicker.view.SnackBarView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.internal.InternalTokenResult
import com.instabug.bug.BugPlugin
import common.ContextRunnable
import config.DefaultConfigurationProvider
import diagnostics.Logger
import experiments.ExperimentsHandler
import java.util.Random
import registry.ExperimentsRegistry
import tasks.FailureForwarder
import tasks.PendingTask
import tasks.ResultTask
import x.s0_2
import y0.g_2

/**
 * Runs one of several deferred callbacks, chosen by [kind], on [target] with [argument].
 */
class DelegatingRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

   override fun run() {
      // Kinds with no branch, such as 0 and 3, fall to the final else and are treated as a
      // BugPlugin call with a Context argument.
      when (kind) {
         1 -> {
            CameraUtils.failCastIfNotNull(target)
            throw NullPointerException()
         }
         2 -> {
            CameraUtils.failCastIfNotNull(target)
            throw NullPointerException()
         }
         4 ->
            g_2.e_2.b((target as g_2.e_2), argument as Typeface)
         5 -> {
            val profileInstaller: ProfileInstallerInitializer = (target as ProfileInstallerInitializer)
            val context: Context = (argument as Context)
            // Both branches target the main looper. API level 28 and up obtain the Handler through
            // ProfileInstallerInitializer.b_2.a, while older versions construct it directly.
            val handler: Handler =
               if (Build.VERSION.SDK_INT >= 28) ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
            // Math.max(1000, 1) is always 1000, so the delay falls between 5000 and 5999 ms; for
            // example, nextInt returning 237 gives 5237 ms.
            val delay = (Random().nextInt(Math.max(1000, 1)) + 5000)
            handler.postDelayed(ContextRunnable(context, 1), delay.toLong())
         }
         6 ->
            NPSSurvey.NPSSurveyDialogFragment.animateHighlightCircle(target as NPSSurvey.NPSSurveyDialogFragment,
               argument as Array<FloatArray>)
         // Kinds 7 and 8 both target a CameraXControllerEtil but take different arguments: a
         // String for capturePhoto and an s0_2 for setupCameraControl.
         7 ->
            CameraXControllerEtil.capturePhoto(target as CameraXControllerEtil, argument as String)
         8 ->
            CameraXControllerEtil.setupCameraControl(target as CameraXControllerEtil, argument as s0_2)
         // Here the future is the target and the activity is the argument, unlike kinds where the
         // owning object is the target.
         9 ->
            CameraXEtilActivity.onCameraProviderReady(target as ListenableFuture<*>, argument as CameraXEtilActivity)
         10 ->
            FloatingBaseFragmentEtil.positionMainContainer(target as View, argument as FloatingBaseFragmentEtil)
         11 ->
            EntryViewHolder.saveBitmapAndShowDialog(target as EntryViewHolder, argument as Entry)
         12 -> {
            CursorRecyclerAdapter.processUris(target as Uri, argument as Uri)
         }
         13 ->
            TagContainerAdapter.handleTagScrolledTo(target as TagContainerAdapter, argument as TagScrolledToEvent)
         14 -> {
            val targetTask = (target as PendingTask)
            val completion = (argument as Runnable)
            // The completion runs only when the pending task still has a target. A null target
            // drops it silently, and a non-null target of another type throws ClassCastException.
            if ((targetTask.target as ResultTask?) != null) {
               completion.run()
            }
         }
         15 -> {
            val failure = (target as FailureForwarder)
            val error = (argument as Throwable)
            // Unlike kind 14, a missing task target is not skipped here: the non-null cast throws
            // before the error is delivered.
            val task: ResultTask = failure.task.target as ResultTask
            task.completeWithError(error)
         }
         16 -> {
            val listener = (target as View.OnClickListener)
            val view = (argument as View)
            // Touches SnackBarView's static state before the click is delivered.
            SnackBarView.c
            listener.onClick(view)
         }
         17 ->
            JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters)
         18 ->
            RemovalListeners.a(target as RemovalListener<*, *>, argument as RemovalNotification<*, *>)
         // Kinds 19 to 22 forward App Check and auth token results. Kinds 21 and 22 share the
         // TokenChangeListener target but take different result types.
         19 -> {
            DefaultFirebaseAppCheck.f(target as DefaultFirebaseAppCheck, argument as AppCheckToken)
         }
         20 -> {
            DefaultFirebaseAppCheck.g(target as DefaultFirebaseAppCheck, argument as TaskCompletionSource<*>)
         }
         21 -> {
            AndroidAppCheckTokenProvider.c(target as TokenProvider.TokenChangeListener,
               argument as AppCheckTokenResult)
         }
         22 ->
            AndroidAuthTokenProvider.c(target as TokenProvider.TokenChangeListener, argument as InternalTokenResult)
         23 -> {
            // Kinds 23 and 24 differ only in requiring a plain Activity or a FragmentActivity as
            // target.
            ActivityScope.a(target as Activity, argument as Runnable)
         }
         24 ->
            ActivityScope.b(target as FragmentActivity, argument as Runnable)
         25 -> {
            // Kinds 25 to 27 all call static FirestoreClient helpers with the client as first
            // argument.
            val client: FirestoreClient = target as FirestoreClient
            val tcs: TaskCompletionSource<*> = argument as TaskCompletionSource<*>
            FirestoreClient.y(client, tcs)
         }
         26 -> {
            FirestoreClient.i(target as FirestoreClient, argument as List<*>)
         }
         27 -> {
            FirestoreClient.e(target as FirestoreClient, argument as User)
         }
         28 -> {
            // These casts and the reads of logger and configProvider sit outside the try, so a
            // wrong target or argument type throws instead of being logged.
            val run: ExperimentsHandler = (target as ExperimentsHandler)
            val sessionToken = (argument as String)
            // Stays 1000 when the provider has no preferences object.
            var assignmentLimit = 1000
            var rules: List<String>? = null
            val prefs = run.logger
            val preferences = run.configProvider
            try {
               val ruleSet: List<String>? = ExperimentsRegistry.getInstance().getExperiments()
               if (ruleSet != null) {
                  // An empty list leaves rules null, so it is treated like a null list: nothing is
                  // stored and nothing is logged.
                  if (!ruleSet.isEmpty()) {
                     rules = ruleSet
                  }
                  if (rules != null) {
                     // A provider that is not a DefaultConfigurationProvider throws
                     // ClassCastException here, which the catch below logs as a storage failure.
                     val enabledPreferences = (preferences as DefaultConfigurationProvider).preferences
                     if (enabledPreferences != null && enabledPreferences.getBoolean("EXPERIMENTS_ENABLED", false)) {
                        // Captured before trimming, so the session count reflects every rule
                        // received, not only the ones kept.
                        val unfilteredAssignmentCount = rules.size
                        val limitPreferences = (preferences as DefaultConfigurationProvider).preferences
                        if (limitPreferences != null) {
                           assignmentLimit = limitPreferences.getInt(
                              "EXPERIMENTS_LIMIT_PER_REQUEST",
                              1000)
                        }
                        // Keeps the last assignmentLimit rules; for 1500 rules and a limit of
                        // 1000, subList(500, 1500) keeps the final 1000. A limit of 0 stores an
                        // empty list, and a negative stored limit makes subList throw, which is
                        // caught below.
                        if (rules.size > assignmentLimit) {
                           val to = rules.size
                           rules = rules.subList(to - assignmentLimit, to)
                        }
                        // Storing comes first, so if it throws, the count update is skipped.
                        run.experimentsStore.storeExperiments(sessionToken, rules)
                        run.sessionHandler.updateExperimentsCount(unfilteredAssignmentCount, sessionToken)
                     } else {
                        // Reached when preferences are missing or when EXPERIMENTS_ENABLED is
                        // false or absent.
                        prefs.log(
                           "experiments weren\'t synced as Experiments seems to be disabled for your Instabug company account. Please contact support for more information.")
                     }
                  }
               }
            } catch (e: Exception) {
               // Each failure is reported twice, to run's own logger and to the shared diagnostics
               // Logger.
               prefs.logError("Failed to store experiments", e)
               Logger.reportError("Failed to store experiments", e)
            }
         }
         else ->
            BugPlugin.a(target as BugPlugin, argument as Context)
      }
   }

}
