/*
 * Runs one action against a single target object, chosen by the integer case id given at
 * construction, so one Runnable type can carry many unrelated callbacks. run() casts target to the
 * type its case expects and calls into it. A target whose type does not match the id fails with
 * ClassCastException. The cases range from view work, such as snackbars, list adapters and a time
 * picker, to background work such as table creation, log flushing and report submission. Target
 * and id are the only state, and neither changes after construction.
 */
package com.alrenex.writeaday.premium

import access.CoreAccess
import adapters.ItemAdapter
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.core.content.ContextCompat
import animation.AnimationRunner
import animation.AnimationTask
import apm.ApmFlushTask
import background.AppContextHolder
import app.background.Config
import app.background.Feature
import app.background.StateChangeConsumer
import bugreport.SubmitRunnable
import app.capture.StepController
import com.alrenex.writeaday.R
import com.alrenex.writeaday.user_stats.UserStatsPresenter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import com.instabug.bug.view.reporting.ReportingFragment
import com.instabug.featuresrequest.ui.custom.SnackbarBuilder
import com.instabug.featuresrequest.ui.custom.SnackbarLayout
import com.instabug.featuresrequest.ui.custom.SnackbarManager
import com.instabug.library.model.State
import com.instabug.survey.SurveyPlugin
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import app.dispatch.DispatchRunnable
import editing.PreferencesEditor
import executor.TaskExecutor
import features.FeatureStates
import filters.FileAgeFilter
import fragments.FeatureRequestFragment
import fragments.FeedbackFragment
import items.ItemPresenter
import items.ItemWrapper
import listeners.SnackbarTouchListener
import logging.Logger
import migration.TableMigrator
import polls.PollFragment
import polls.ResultCallback
import recording.Recorder
import requests.PendingHolder
import screens.ScreenController
import sdk.SdkHolder
import app.settings.PreferencesHolder
import user.UserInfo
import utils.DeviceUtils
import utils.LocalizedStrings

/**
 * Both fields are fixed at construction, so each call to run() repeats the same action on the same
 * target.
 */
class PremiumActionRunnable(
  @JvmField val target: Any,
  @JvmField val caseId: Int,
) : Runnable {
  override fun run() {
    // Ids are matched in order. There is no branch for 6, so 6, negative ids and ids above 24 all
    // reach else, and target must then be an AnimationRunner.Callback.
    when (caseId) {
      0 -> PremiumUpsellActivity.onPremiumAction(target as PremiumUpsellActivity)
      1 -> UserStatsPresenter.refresh(target as UserStatsPresenter)
      2 -> {
        // The backing list is emptied before notifyDataSetChanged, so the redraw sees zero items.
        val adapter = target as ItemAdapter
        adapter.items.clear()
        adapter.notifyDataSetChanged()
      }
      3 -> {
        ((target as ItemWrapper).controller as ItemPresenter).setEnabled(true)
      }
      4 -> WorkInitializer.b(target as WorkInitializer)
      5 -> CarouselLayoutManager.a(target as CarouselLayoutManager)
      7 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
      8 -> TransactionRunner.c(target as TransactionRunner)
      9 -> FirebaseInstallations.b(target as FirebaseInstallations)
      // The work is done in flushApmNetworkLog below, which needs target to be an ApmFlushTask.
      10 -> this.flushApmNetworkLog()
      11 -> {
        val screenController = this.target as ScreenController
        screenController.presenter.refresh()
        screenController.view.show()
      }
      12 -> {
        val rf = target as ReportingFragment
        // The stored identifier is replaced when it is null or blank. Trimming drops every char up
        // to and including a space, so "  " counts as blank. The email fallback is used only while
        // the custom identified email feature is DISABLED; otherwise the identifier becomes null.
        var email: String? = UserInfo.getIdentifier()

        if (email == null || email.trim { it <= ' ' } == "") {
          if (FeatureStates.getFeatureState(Feature.CRASHES_CUSTOM_IDENTIFIED_EMAIL) == Feature.CryptoMode.DISABLED) {
            email = UserInfo.getEmail()
          } else {
            email = null
          }
        }
        if (SdkHolder.getInstance().sdk != null) {
          val reportingState: String?
          val state: State? = SdkHolder.getInstance().sdk!!.state
          reportingState = state?.L
          var identifier: String? = null
          // A non-empty value from the SDK state wins over the email. For example, state "abc"
          // with email "x@y" submits "abc", and an empty state with email "x@y" submits "x@y".
          if (reportingState != null && reportingState.isNotEmpty()) {
            identifier = reportingState
          } else if (email != null && email.isNotEmpty()) {
            identifier = email
          }
          // Nothing is submitted when the SDK is absent or both candidates are null or empty.
          if (identifier != null) {
            TaskExecutor.execute(SubmitRunnable(1, rf, identifier))
          }
        }
      }
      13 -> {
        val pendingHolder = this.target as PendingHolder
        val view = pendingHolder.view
        // If the holder has no view, nothing happens.
        if (view != null) {
          view.setLoading(true)
        }
      }
      14 -> {
        val f = target as FeatureRequestFragment
        // The whole toast is skipped when the fragment has no context.
        if (f.getContext() != null) {
          // The resource string is the default, and the same string is used again if the lookup
          // still returns null.
          var message: String? = LocalizedStrings.getString(Config.Key.FEATURES_REQUEST_ADD_FEATURE_TOAST, f.string(R.string.feature_requests_new_toast_message))
          val layout = f.layout
          if (message == null) {
            message = f.string(R.string.feature_requests_new_toast_message)
          }
          val snackbarBuilder = SnackbarBuilder(layout)
          val messageView: TextView? = snackbarBuilder.snackbar.getMessageView()
          if (messageView != null) {
            messageView.setText(message)
          }
          // The builder's duration of 0 is the one handed to the manager further down.
          snackbarBuilder.duration = 0
          val actionView: TextView? = snackbarBuilder.snackbar.getActionView()
          if (actionView != null) {
            actionView.setTextColor(-1)
          }
          // compoundDrawables holds the start, top, end and bottom slots in that order. On tablets
          // the icon goes in slot 0, before the text; on other devices it goes in slot 2, after
          // it. The other slots are kept as they were.
          if (DeviceUtils.isTablet(f.getContext())) {
            val iconView: TextView? = snackbarBuilder.snackbar.getMessageView()
            val context = snackbarBuilder.context
            val drawable = ContextCompat.getDrawable(context, R.drawable.ibg_core_ic_close)
              ?: throw IllegalArgumentException("resource_id is not a valid drawable!")
            // densityDpi / 160 * 24 converts 24 dp to pixels. For example, 480 dpi gives 3 * 24 =
            // 72 px, and 160 dpi gives 24 px.
            val icon = snackbarBuilder.resizeDrawable(drawable, (context.resources.displayMetrics.densityDpi / 160.0f * 24.0f).toInt())
            if (iconView != null) {
              val compoundDrawables = iconView.compoundDrawables
              iconView.setCompoundDrawables(icon, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
            }
          } else {
            val iconView: TextView? = snackbarBuilder.snackbar.getMessageView()
            val context = snackbarBuilder.context
            val drawable = ContextCompat.getDrawable(context, R.drawable.ibg_core_ic_close)
              ?: throw IllegalArgumentException("resource_id is not a valid drawable!")
            val icon = snackbarBuilder.resizeDrawable(drawable, (context.resources.displayMetrics.densityDpi / 160.0f * 24.0f).toInt())
            if (iconView != null) {
              val compoundDrawables = iconView.compoundDrawables
              iconView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], icon, compoundDrawables[3])
            }
          }
          val snackbar: SnackbarLayout = snackbarBuilder.snackbar
          snackbar.c = 3000
          snackbar.setBackgroundColor(f.getResources().getColor(R.color.ib_fr_new_feature_toast_bg))
          // The queueing and the touch listener below run only when the layout contains a
          // snackbar_text view.
          val textView: TextView? = snackbar.findViewById<TextView>(R.id.snackbar_text)
          if (textView != null) {
            textView.setTextColor(-1)
            // Queue the toast with the snackbar manager
            val manager = SnackbarManager.getInstance()
            val duration = snackbarBuilder.duration
            val callback = snackbarBuilder.callback
            // Holds the manager lock so the current and next records cannot change between being
            // read and rewritten. The queueing below runs whether or not a record is current.
            synchronized(manager.lock) {
              val current = manager.currentSnackbar
              var next = manager.nextSnackbar
              // When this callback already owns the current record, only the duration changes. Its
              // pending timeout messages are removed and a new timeout is scheduled, so the
              // display restarts with the new duration.
              if (current != null && manager.isCurrent(callback)) {
                current.duration = duration
                manager.handler.removeCallbacksAndMessages(current)
                manager.scheduleTimeout(current)
              } else {
                val pending = manager.nextSnackbar
                // A queued record is reused only when its referenced callback is the same object,
                // compared by identity. Otherwise a new record replaces whatever was queued.
                if (pending != null && callback != null && pending.callback.get() === callback) {
                  pending.duration = duration
                  next = pending
                } else {
                  next = SnackbarManager.SnackbarRecord(duration, callback)
                }
                manager.currentSnackbar = current
                manager.nextSnackbar = next
                // When there is no current snackbar or cancelling it returns false, the next record
                // is promoted at once. The callback is read through a reference that can be empty,
                // and if it is, the current slot is cleared.
                if (current == null || !SnackbarManager.cancelSnackbar(current, 4)) {
                  manager.currentSnackbar = null
                  val upcoming = manager.nextSnackbar
                  if (upcoming != null) {
                    manager.currentSnackbar = upcoming
                    manager.nextSnackbar = null
                    val upcomingCallback = upcoming.callback.get()
                    if (upcomingCallback != null) {
                      upcomingCallback.show()
                    } else {
                      manager.currentSnackbar = null
                    }
                  }
                }
              }
            }
            // The listener gets the whole builder, not just the layout.
            snackbarBuilder.snackbar.setOnTouchListener(SnackbarTouchListener(snackbarBuilder))
          }
        }
      }
      15 -> {
        val fb = target as FeedbackFragment
        // The identifier is stored on the fragment first, so the dispatched task receives the same
        // value.
        fb.identifier = UserInfo.getIdentifier()
        val record = CoreAccess.getPreferencesHolder()
        // The name stays an empty string unless both the holder record and its preferences exist.
        // The "entered_name" lookup also defaults to empty.
        var name: String? = ""
        if (record != null) {
          val preferences = PreferencesHolder.getInstance().preferences
          if (preferences != null) {
            name = preferences.getString("entered_name", "")
          }
        }
        // The fragment, the code 18, the identifier and the name are passed to a DispatchRunnable,
        // which runs on TaskExecutor.
        TaskExecutor.execute(DispatchRunnable(fb, 18, fb.identifier, name))
      }
      16 -> {
        (target as StateChangeConsumer).sessionController.worker.flush()
      }
      17 -> {
        val pf = target as PollFragment
        // Loading starts only when polls are enabled and the list is non-empty. ResultCallback
        // receives the fragment so it can deliver the results back to it.
        if (pf.settings.enabled) {
          val polls = pf.getPolls()
          if (!polls.isEmpty()) {
            val callback = ResultCallback(pf)
            pf.loader.load(polls, callback)
          }
        }
      }
      18 -> {
        (target as PreferencesEditor).editor.commit()
      }
      19 -> {
        val d = target as SQLiteDatabase
        val migration = TableMigrator(d)
        // One catch covers file removal, prepare and all three CREATE statements. A failure in any
        // step skips every step after it, so some tables may be left uncreated, and the failure is
        // only logged.
        try {
          // Remove leftover files from the app's data directory before recreating the tables
          val context = AppContextHolder.context
          if (context != null) {
            val dir = context.filesDir.parentFile
            // The files to delete are those in the parent of filesDir that FileAgeFilter(2)
            // accepts. The result of each delete() is ignored.
            val filter = FileAgeFilter(2)
            if (dir != null) {
              val files = dir.listFiles(filter)
              if (files != null) {
                for (file in files) {
                  file.delete()
                }
              }
            }
          }
          // prepare() runs before the CREATE statements, which then run on the migrator's own
          // database handle.
          migration.prepare()
          val database = migration.database
          // IF NOT EXISTS makes each statement a no-op when its table is already there, so the
          // case can run more than once.
          database.execSQL("CREATE TABLE IF NOT EXISTS non_fatal ( id INTEGER PRIMARY KEY AUTOINCREMENT,exception_type TEXT,declaring_class TEXT,file_name TEXT,method_name TEXT,message TEXT,stackTrace TEXT,line_number INTEGER)")
          // non_fatal_occurrence points at non_fatal(id) with ON DELETE CASCADE, so non_fatal has
          // to be created first.
          database.execSQL("CREATE TABLE IF NOT EXISTS non_fatal_occurrence ( id INTEGER PRIMARY KEY AUTOINCREMENT,reported_at INTEGER,state_file TEXT,non_fatal_id INTEGER, CONSTRAINT non_fatal_id, FOREIGN KEY (non_fatal_id) REFERENCES non_fatal(id) ON DELETE CASCADE )")
          // bugs_table uses a TEXT primary key, while the two non_fatal tables use autoincrement
          // integers.
          database.execSQL("CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT )")
        } catch (e: Exception) {
          Logger.e("IBG-Core", "Failed running destructive migration")
        }
      }
      20 -> {
        (target as Recorder).flush()
      }
      21 -> {
        val listener = target as StepController.Listener
        StepController.notifyStepChanged(listener.owner)
      }
      22 -> SurveyPlugin.e(target as SurveyPlugin)
      23 -> {
        val rpl = this.target as RadialPickerLayout
        val index: Int = rpl.D
        val amPmView = rpl.p
        amPmView.setAmOrPmPressed(index)
        // The pressed state is set and then invalidate() is called, so the view redraws with it.
        amPmView.invalidate()
      }
      24 -> {
        val task = target as AnimationTask
        val op = task.controller
        if (op != null) {
          val state = op.state
          // Cancelling happens only while the operation is neither cancelled nor completed.
          // pending is cleared in every case, even when there is no controller.
          if (!state.cancelled && !state.completed) {
            op.cancel()
          }
        }
        task.pending = null
      }
      else -> {
        // A fresh Listener is made from the outer runner each time, and the runner must be an
        // AnimationTask for start to be called.
        val animationTask = target as AnimationRunner.Callback
        val outer: AnimationRunner = animationTask.outer
        val runner = outer.runner
        val listener = outer.Listener()
        (runner as AnimationTask).start(listener)
      }
    }
  }

  /**
   * Removes the apm_network_log rows selected by the grpc_method_name IS NOT NULL condition, then
   * flushes. The flush still runs when the database manager or the database is null, so it happens
   * whether or not any rows were removed.
   */
  private fun flushApmNetworkLog() {
    val apmFlushTask = this.target as ApmFlushTask
    val databaseManager = apmFlushTask.holder.databaseManager
    if (databaseManager != null) {
      val database = databaseManager.openDatabase()
      if (database != null) {
        database.delete("apm_network_log", null, "grpc_method_name IS NOT NULL")
        synchronized(database) {}
      }
    }
    apmFlushTask.flusher.flush()
  }
}
