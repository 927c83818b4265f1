/*
 * Upgrades a local SQLite schema from a stored version to a chosen newer one, and also holds
 * unrelated static helpers. Each upgradeToN switches on currentVersion and picks one of three
 * paths: an ordered array of Migration steps run by doMigration, raw SQL for the final step, or
 * fallbackDestructiveMigration, which logs and runs ResetMigration(3). All chains follow one
 * shared step order, so a start version picks the stretch that begins at its own step and ends at
 * the step for N. The other helpers cover survey condition checks, crash-table deletion under a
 * class lock, accessor-name parsing, continuation reuse over atomic updaters, and view, URI and
 * collection utilities.
 */
package app.migrations

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.transition.z_2
import apm.ApmMigration
import appstate.AppState
import builtins.SpecialProperties
import bus.Event
import bus.EventBus
import cache.FileCache
import callback.OperationCallback
import com.facebook.flipper.R
import common.CommonMigration
import common.DbHelper
import common.Strings
import concurrent.AnrMigration
import concurrent.CompletedState
import concurrent.ReusableContinuation
import concurrent.States
import coroutine.Resumable
import crash.CrashMigration
import crashdb.CrashesDbHelper
import database.DatabaseManager
import descriptors.CallableDescriptor
import descriptors.TypeParameterDescriptor
import dispatch.Dispatched
import dispatch.Segment
import dispatch.Symbols
import errors.ErrorHandler
import errors.HandledError
import events.UserEventTracker
import keys.CacheKey
import logging.Logger
import logutil.LogUtils
import migration.Migration
import names.SymbolName
import naming.DescriptorNames
import props.Property
import reporting.ErrorReporter
import resolve.DescriptorUtils
import schema.ColumnMigration
import schema.TableMigration
import serialization.JsonName
import session.SessionMigration
import state.StateFiles
import storage.CacheWriter
import storage.StorageMigration
import surveys.Condition
import tasks.ExperimentsMigration
import tasks.ResetMigration
import text.CaseUtils
import types.ErasureAttributes
import types.Projection
import types.SimpleProjection
import types.TypeRef
import types.UpperBoundEraser
import userattributes.UserAttributes
import values.LazyValue
import java.io.File
import java.lang.reflect.Field
import java.util.AbstractCollection

/**
 * Implements three callback interfaces with minimal behaviour. The cache side stores nothing and
 * never returns a file. The error handler rethrows what it receives. The operation callback only
 * logs how a deletion of visual user steps ended. All schema and helper logic is in the companion
 * object and needs no instance, so creating an instance is only useful where one of these
 * interfaces is required.
 */
open class DatabaseMigrations() : OperationCallback<Boolean>, ErrorHandler, FileCache {

    /**
     * The variant argument is accepted and then discarded, so an instance built this way behaves
     * exactly like one from the no-argument constructor.
     */
    constructor(variant: Int) : this()

    /**
     * Ignores both the key and the writer and never calls the writer. Nothing is stored, so a
     * later get with the same key still returns null.
     */
    override fun put(key: CacheKey, writer: CacheWriter) {}

    /**
     * Only writes a verbose log entry. The Boolean result is never inspected, so true and false
     * are handled the same way.
     */
    override fun onSuccess(result: Boolean) {
        Logger.verbose("IBG-BR", "Deleting visual user steps operation succeeded")
    }

    /**
     * Reports a miss for every key, so a caller using this cache must always be ready to rebuild
     * or refetch the file itself.
     */
    override fun get(key: CacheKey): File? {
        return null
    }

    /**
     * Throws the received error straight back from the handler. A caller expecting a recovery
     * value gets the exception instead, and the declared Any return value is never produced.
     */
    override fun handle(error: HandledError): Any {
        throw error
    }

    /**
     * Uses only erasedUpperBound and wraps it in a SimpleProjection with the fixed second argument
     * 3. The type parameter, the erasure attributes and the eraser are all ignored, so two calls
     * with the same bound give equal results whatever else is passed.
     */
    fun projectErasure(
        typeParameter: TypeParameterDescriptor,
        typeAttr: ErasureAttributes,
        typeParameterUpperBoundEraser: UpperBoundEraser,
        erasedUpperBound: TypeRef,
    ): Projection {
        return SimpleProjection(erasedUpperBound, 3)
    }

    /**
     * Builds the message from a new StringBuilder that starts with the fixed prefix and passes it,
     * with the throwable, to LogUtils. Nothing is rethrown, so a failed deletion leaves only a log
     * entry and callers continue normally.
     */
    override fun onFailure(e: Throwable) {
        LogUtils.logFailure(e, StringBuilder("Deleting visual user steps operation failed due to: "), "IBG-BR")
    }

    companion object {
        @JvmField
        var appState: AppState? = null

        /**
         * Runs the given steps one after another in array order, all on the same database handle.
         * No transaction is opened here, so if one step throws, the loop stops, the remaining
         * steps are skipped, changes made by earlier steps are not undone here, and the exception
         * reaches the upgradeToN caller. Every array in this class lists its steps oldest first.
         */
        private fun doMigration(db: SQLiteDatabase, migrations: Array<Migration>) {
            if (migrations.isEmpty()) {
                // An empty array runs no Migration object at all and instead calls
                // DbHelper.applyStep with 3 and the database. Every call shown in this class
                // passes at least one step.
                DbHelper.applyStep(3, db)
            } else {
                // Each element runs exactly once, even when the same class appears twice with
                // different constructor arguments, as CrashMigration(1) and CrashMigration(2) do
                // in the longer chains.
                for (migration in migrations) {
                    migration.migrate(db)
                }
            }
        }

        @JvmStatic
        fun isSpecialProperty(descriptor: CallableDescriptor): Boolean {
            // Returns true only when both checks pass: DescriptorUtils reports the descriptor as
            // built in, and the normalized qualified name is in SpecialProperties.NAMES. A
            // descriptor that is not built in returns false before its name is computed.
            if (DescriptorUtils.isBuiltIn(descriptor)) {
                val names = SpecialProperties.NAMES
                val qualifiedName = DescriptorNames.qualifiedNameOrNull(descriptor)
                // The safe call passes null to contains when there is no qualified name, so in
                // that case the result depends on whether NAMES holds null.
                if (names.contains(qualifiedName?.normalized())) {
                    return true
                }
            }
            return false
        }

        /**
         * Runs the database migrations for the given version, the newest step starting at version 25.
         *
         * @param db the database object
         * @param currentVersion the current DB version
         * @param targetVersion the target DB version
         */
        @JvmStatic
        fun upgradeTo25(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            // Each start value runs the part of the shared order that starts at its own step and
            // ends at CrashMigration(2). For example, currentVersion 22 runs CommonMigration(4),
            // ExperimentsMigration(2), ResetMigration(4) and CrashMigration(2), four steps in
            // total. Values 13 and 16, anything below 12 and anything above 25 reach the else
            // branch and trigger the destructive reset. The targetVersion argument is used only in
            // that branch's log message.
            when (currentVersion) {
                // This is the longest chain here, twelve steps. CrashMigration appears twice, with
                // 1 first and 2 last, so only the constructor argument tells the two entries
                // apart.
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                // Start 14 skips CrashMigration(1) and begins at ColumnMigration(4), eleven steps.
                // Each later start drops one more step from the front.
                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                // Start 15 begins at TableMigration(3) and runs ten steps. There is no branch for
                // 16, so a database at 16 is reset rather than joining the chain at 17.
                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                // Start 24 runs ResetMigration(4) as an ordinary chain member and then
                // CrashMigration(2). This is a different argument from the ResetMigration(3) used
                // by the fallback.
                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                    ),
                )

                // At 25 the NDK crash table is created with inline SQL rather than through a step
                // object. Because of IF NOT EXISTS, an existing table, with whatever columns it
                // has, is left untouched. session_id is the primary key, so there is one row per
                // session id, and sync_state is 0 for rows inserted without it.
                25 -> db.execSQL("CREATE TABLE IF NOT EXISTS ndk_crashes_table ( session_id TEXT PRIMARY KEY,crash_stack_trace TEXT,temp_server_token TEXT,sync_state INTEGER default 0,state_file TEXT)")

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Runs the database migrations for the given version, the newest step starting at version 26.
         *
         * @param db the database object
         * @param currentVersion the current DB version
         * @param targetVersion the target DB version
         */
        @JvmStatic
        fun upgradeTo26(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            // Adds ColumnMigration(5) to the end of every upgradeTo25 chain, so each start runs
            // one more step than it does there. Start 12 runs thirteen steps, and start 25 runs
            // CrashMigration(2) followed by ColumnMigration(5). Unlisted values, including 13, 16
            // and anything above 26, fall back to the destructive reset.
            when (currentVersion) {
                // CrashMigration(1) through ColumnMigration(5): the full thirteen-step path from
                // the oldest handled version.
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                // Here a database at 25 goes through CrashMigration(2) and ColumnMigration(5). By
                // contrast, upgradeTo25 handles 25 with its inline CREATE, so the path a database
                // at 25 takes depends on which upgrader is called.
                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                    ),
                )

                // This is the only inline branch in this class wrapped in a try. If SQLite rejects
                // the ALTER, for example because threads_details already exists or crashes_table
                // is missing, the error is logged and swallowed, and the caller sees a normal
                // return with the column possibly absent.
                26 -> try {
                    db.execSQL("ALTER TABLE crashes_table ADD COLUMN threads_details TEXT")
                } catch (e: Exception) {
                    Logger.error("IBG-Core", "Error in DB migration v 26 to 27", e)
                }

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Runs the database migrations for the given version, the newest step starting at version 27.
         *
         * @param db the database object
         * @param currentVersion the current DB version
         * @param targetVersion the target DB version
         */
        @JvmStatic
        fun upgradeTo27(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            // Adds TableMigration(4) to the end of the upgradeTo26 chains. Start 26 runs
            // ColumnMigration(5) then TableMigration(4), and start 12 runs fourteen steps. Values
            // above 27, below 12, and the gaps 13 and 16 reset.
            when (currentVersion) {
                // Fourteen steps. TableMigration now appears twice, with 3 in third position and 4
                // last.
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                // Start 26 goes through ColumnMigration(5) here, while upgradeTo26 handles 26 with
                // the guarded inline ALTER. Only that inline path has its own try around the
                // statement.
                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                    ),
                )

                // At 27 the two attribute tables are created inline. Each row points at a log row
                // through trace_id, and ON DELETE CASCADE removes a row's attributes when its
                // parent log row is deleted. SQLite applies the cascade only while foreign key
                // enforcement is on for the connection. The plain and dangling tables are defined
                // the same way, each referencing the log table with the matching prefix.
                27 -> {
                    db.execSQL("CREATE TABLE IF NOT EXISTS apm_network_traces_attributes ( attribute_id INTEGER PRIMARY KEY AUTOINCREMENT,trace_id INTEGER,attribute_key TEXT,attribute_value TEXT,CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES apm_network_log(log_id) ON DELETE CASCADE )")
                    db.execSQL("CREATE TABLE IF NOT EXISTS dangling_apm_network_traces_attributes ( attribute_id INTEGER PRIMARY KEY AUTOINCREMENT,trace_id INTEGER,attribute_key TEXT,attribute_value TEXT,CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES dangling_apm_network_log(log_id) ON DELETE CASCADE )")
                }

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Handles only two start values. Start 12 runs CrashMigration(1) then ColumnMigration(4).
         * Start 14 adds the type column directly. Any other value, including 13 or anything above
         * 14, is logged and reset.
         */
        @JvmStatic
        @Suppress("MagicNumber")
        fun upgradeTo14(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            if (currentVersion == 12) {
                // Two steps, the shortest chain in this class.
                doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                    ),
                )
            } else if (currentVersion == 14) {
                // ADD COLUMN with DEFAULT 0 gives every existing row a type of 0. SQLite rejects
                // the statement if the column already exists, and nothing here catches that error.
                db.execSQL("ALTER TABLE user_attributes_table ADD COLUMN type INTEGER DEFAULT 0")
            } else {
                fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Start 12 runs three steps, start 14 runs two and start 15 runs one. Other values reset.
         */
        @JvmStatic
        fun upgradeTo15(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                // Three steps: CrashMigration(1), ColumnMigration(4), TableMigration(3).
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                    ),
                )

                // A database at 15 runs TableMigration(3) alone, the same step the other chains
                // run for that version.
                15 -> TableMigration(3).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * The 17 branch is written before 14 and 15. This changes nothing, because when compares
         * by equality and every label is distinct. Start 14 runs ColumnMigration(4),
         * TableMigration(3) and StorageMigration(4). Start 15 runs the last two of those.
         */
        @JvmStatic
        fun upgradeTo17(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                    ),
                )

                17 -> StorageMigration(4).migrate(db)
                // Three steps, the same chain as the 12 branch without CrashMigration(1).
                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                    ),
                )

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Passes the event unchanged to the EventBus instance returned by getInstance. How and to
         * whom it is delivered is up to EventBus.
         */
        @JvmStatic
        fun postEvent(event: Event) {
            EventBus.getInstance().post(event)
        }

        /**
         * Derives a property name by stripping prefix from an accessor name. Returns null for a
         * special name, an identifier that does not start with prefix, one equal to prefix, or one
         * where the character after prefix is a lowercase ASCII letter. When an added prefix is in
         * effect, it returns addPrefix plus the remainder with no case change: prefix get,
         * addPrefix is and identifier getActive give isActive.
         */
        @JvmStatic
        fun propertyNameFromAccessor(name: SymbolName, prefix: String, addPrefix: String?, flags: Int): SymbolName? {
            // bit 4 of flags enables lower-casing the leading capitals, bit 8 drops addPrefix
            val lowerCase = (flags and 4) != 0
            var newPrefix = addPrefix
            // Clearing newPrefix here lets the lowering path run even when the caller supplied
            // addPrefix.
            if ((flags and 8) != 0) {
                newPrefix = null
            }
            if (!name.isSpecial) {
                val identifier = name.identifier
                // The length check rejects an identifier equal to prefix. Such an identifier would
                // leave nothing to read at prefix.length, and that index would be out of range.
                if (identifier.startsWith(prefix) && identifier.length != prefix.length) {
                    val next = identifier[prefix.length]
                    // '{' is the character after 'z', so this passes only when the character after
                    // prefix is not a lowercase ASCII letter. With prefix get, getName passes on
                    // 'N', while getter fails on 't' and leads to null.
                    if ('a' > next || next >= '{') {
                        if (newPrefix != null) {
                            return SymbolName.of(newPrefix + identifier.removePrefix(prefix))
                        }
                        // Without the lowering bit, the original accessor name is returned, not
                        // the stripped remainder, so getName comes back unchanged as getName.
                        if (!lowerCase) {
                            return name
                        }
                        var result = identifier.removePrefix(prefix)
                        // Reading isUpperCaseAt as a capital test: a run of two or more leading
                        // capitals is lowered up to, but not including, the last capital before
                        // the first non-capital. URLValue has its first non-capital at index 4, so
                        // end is 3, URL is lowered and Value stays, giving urlValue. An
                        // all-capital remainder such as URL is lowered completely. A single
                        // leading capital, as in Name, goes to the branch below and gives name.
                        if (result.length != 0 && CaseUtils.isUpperCaseAt(0, result)) {
                            if (result.length != 1 && CaseUtils.isUpperCaseAt(1, result)) {
                                val current = result
                                // Scans from index 0 for the first position that is not a capital.
                                // Null means every character is a capital.
                                val firstLower = (0..current.length - 1).firstOrNull { !CaseUtils.isUpperCaseAt(it, current) }
                                if (firstLower != null) {
                                    val end = firstLower - 1
                                    result = CaseUtils.toLowerCase(result.substring(0, end)) + result.substring(end)
                                } else {
                                    result = CaseUtils.toLowerCase(result)
                                }
                            } else if (result.length != 0) {
                                val first = result[0]
                                // '[' follows 'Z', so only ASCII A to Z is lowered here. Any other
                                // first character is kept as it is.
                                if ('A' <= first && first < '[') {
                                    result = Character.toLowerCase(first).toString() + result.substring(1)
                                }
                            }
                        }
                        // The final candidate must still pass SymbolName.isValid, or the method
                        // falls through to null. A remainder starting with a digit, which skipped
                        // all the case handling, is accepted or rejected here.
                        if (SymbolName.isValid(result)) {
                            return SymbolName.of(result)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Adds SessionMigration(2) to the end of the upgradeTo17 chains. Start 12 runs five steps
         * and start 17 runs StorageMigration(4) then SessionMigration(2). Start 18 rebuilds
         * session_table inline instead of calling that step.
         */
        @JvmStatic
        fun upgradeTo18(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                    ),
                )

                // Two steps, StorageMigration(4) and SessionMigration(2).
                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                    ),
                )

                // Rebuilds session_table with four statements, in the order listed: create a
                // temporary table with the kept columns, copy those columns across, drop the
                // original, then rename the copy into its place. The copy must come before the
                // drop or the rows would be lost. Any old column not named in the SELECT is
                // discarded, and the INSERT fails if a named column is missing from the old table.
                18 -> DbHelper.execAll(
                    db,
                    "CREATE TABLE IF NOT EXISTS session_table_temp ( session_id TEXT,started_at INTEGER,duration INTEGER,user_events TEXT,user_attributes TEXT,user_events_keys TEXT,user_attributes_keys TEXT,user_email TEXT,uuid TEXT,user_name TEXT,os TEXT,app_token TEXT,device TEXT,sdk_version TEXT,app_version TEXT,crash_reporting_enabled INTEGER,users_page_enabled INTEGER,sync_status INTEGER )",
                    "INSERT INTO session_table_temp SELECT session_id,started_at,duration,user_events,user_attributes,user_events_keys,user_attributes_keys,user_email,uuid,user_name,os,app_token,device,sdk_version,app_version,crash_reporting_enabled,users_page_enabled,sync_status FROM session_table",
                    "DROP TABLE IF EXISTS session_table",
                    "ALTER TABLE session_table_temp RENAME TO session_table",
                )

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds ApmMigration(1) to the upgradeTo18 chains, and version 19 runs it alone.
         * Versions 13, 16 and anything outside 12 to 19 reset.
         */
        @JvmStatic
        fun upgradeTo19(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                // Six steps, ending with ApmMigration(1).
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                    ),
                )

                // Version 19 runs ApmMigration(1) alone, the same step the other chains run for
                // that version.
                19 -> ApmMigration(1).migrate(db)

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Sets array[from] up to array[to - 1] to null, so to is exclusive. Nothing changes when
         * from is not less than to. An index outside the array throws
         * ArrayIndexOutOfBoundsException partway through, leaving earlier slots already cleared.
         * Example: from 1 and to 3 on [a, b, c, d] gives [a, null, null, d].
         */
        @JvmStatic
        fun fillNulls(from: Int, to: Int, array: Array<Any?>) {
            // until excludes to, so the loop runs exactly to minus from times when that difference
            // is positive.
            for (i in from until to) {
                array[i] = null
            }
        }

        /**
         * Adds z_2(4) to the end of the upgradeTo19 chains. Start 12 runs seven steps, start 19
         * runs ApmMigration(1) then z_2(4), and start 20 runs z_2(4) alone with a direct migrate
         * call.
         */
        @JvmStatic
        fun upgradeTo20(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                // Two steps, ApmMigration(1) then z_2(4).
                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                    ),
                )

                20 -> z_2(4).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Stores the owner in the view's tag slot under R.id.view_tree_lifecycle_owner. Passing
         * null stores null under that key. A later call replaces the value, and any code reading
         * that key from this view sees the latest one.
         */
        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, owner: LifecycleOwner?) {
            view.setTag(R.id.view_tree_lifecycle_owner, owner)
        }

        /**
         * Adds AnrMigration(5) to the end of the upgradeTo20 chains. Start 12 runs eight steps,
         * start 20 runs z_2(4) then AnrMigration(5), and start 21 creates anrs_table inline.
         */
        @JvmStatic
        fun upgradeTo21(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                // Two steps, z_2(4) then AnrMigration(5).
                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                    ),
                )

                // Creates anrs_table only if it is missing. An existing table keeps its current
                // columns even if they differ from this definition. anr_id is a plain TEXT column,
                // not a declared key, so the schema itself does not reject repeated ids.
                21 -> db.execSQL("CREATE TABLE IF NOT EXISTS anrs_table ( anr_id TEXT, anr_main_thread_data TEXT, anr_rest_of_threads_data TEXT, anr_upload_state INTEGER, temporary_server_token TEXT, state TEXT, long_message TEXT DEFAULT \"\")")
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Turns a file-scheme Uri into a File using only its path. The scheme check is an exact,
         * case-sensitive string comparison, so any other scheme, or a Uri with no scheme at all,
         * throws IllegalArgumentException with the Uri in the message. No check is made that the
         * file exists.
         */
        @JvmStatic
        fun toFile(uri: Uri): File {
            // A null scheme also differs from "file", so a relative Uri is rejected here.
            if (uri.scheme != "file") {
                val message = Strings.concat("Uri lacks 'file' scheme: ", uri)
                throw IllegalArgumentException(message)
            }
            // A file Uri whose path comes back null throws the same exception type as a wrong
            // scheme, so callers can handle both cases with one catch.
            val path = uri.path
            if (path == null) {
                val message = Strings.concat("Uri path is null: ", uri)
                throw IllegalArgumentException(message)
            }
            return File(path)
        }

        /**
         * Adds CommonMigration(4) to the end of the upgradeTo21 chains. Start 12 runs nine steps,
         * start 21 runs AnrMigration(5) then CommonMigration(4), and start 22 runs
         * CommonMigration(4) alone with a direct call.
         */
        @JvmStatic
        fun upgradeTo22(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                // Two steps, AnrMigration(5) then CommonMigration(4).
                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                    ),
                )

                22 -> CommonMigration(4).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds ExperimentsMigration(2) to the end of the upgradeTo22 chains. Start 12 runs ten
         * steps, start 22 runs CommonMigration(4) then ExperimentsMigration(2), and start 23
         * creates experiments_table inline.
         */
        @JvmStatic
        fun upgradeTo23(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                // Two steps, CommonMigration(4) then ExperimentsMigration(2).
                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                    ),
                )

                // experiment_id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing
                // ids and does not reuse the ids of deleted rows. Each experiment is stored in a
                // single TEXT column.
                23 -> db.execSQL("CREATE TABLE IF NOT EXISTS experiments_table ( experiment_id INTEGER PRIMARY KEY AUTOINCREMENT,experiment TEXT)")
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds ResetMigration(4) to the end of the upgradeTo23 chains. Start 12 runs eleven steps
         * and start 23 runs ExperimentsMigration(2) then ResetMigration(4). Start 24 calls
         * DbHelper.applyStep with 4 instead of the ResetMigration(4) object the chains use.
         */
        @JvmStatic
        fun upgradeTo24(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                // Two steps, ExperimentsMigration(2) then ResetMigration(4).
                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                    ),
                )

                // applyStep gets 4 here, while doMigration passes 3 for an empty array. The value
                // is simply passed through to DbHelper.
                24 -> DbHelper.applyStep(4, db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds StorageMigration(5) to the end of the upgradeTo27 chains. Start 27 runs
         * TableMigration(4) then StorageMigration(5), start 28 runs StorageMigration(5) alone, and
         * start 12 runs fifteen steps.
         */
        @JvmStatic
        fun upgradeTo28(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                // Fifteen steps. StorageMigration appears twice, with 4 in fourth position and 5
                // last.
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                // Two steps, TableMigration(4) then StorageMigration(5).
                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                    ),
                )

                28 -> StorageMigration(5).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Chooses the serialized name of a field from its JsonName annotation. Example: with name
         * id and alternate legacyId, preferName true gives id and preferName false gives legacyId.
         * If alternate is empty, both settings give id.
         */
        @JvmStatic
        fun getFieldName(field: Field, preferName: Boolean): String {
            // With no annotation, the elvis operator returns the Java field name, so preferName
            // has no effect on such fields.
            val annotation = field.getAnnotation(JsonName::class.java) ?: return field.name
            if (preferName) {
                return annotation.name
            }
            // alternate is used only when preferName is false and alternate is not empty.
            // Otherwise name is used.
            return if (annotation.alternate.isEmpty()) annotation.name else annotation.alternate
        }

        /**
         * Deletes every row of crashes_table in one transaction while holding the monitor of the
         * CrashesDbHelper class object. Other code that synchronizes on that class object cannot
         * run at the same time. setTransactionSuccessful is reached only when delete returns
         * normally. The finally block ends the transaction and closes the wrapper on both paths.
         */
        @JvmStatic
        fun deleteAllCrashes() {
            // The lock covers only the database work. The CrashMigration clear below runs after it
            // is released.
            synchronized(CrashesDbHelper::class.java) {
                val wrapper = DatabaseManager.getInstance().openDatabase()
                wrapper.beginTransaction()
                try {
                    // A null where clause and null arguments select every row, so the whole table
                    // is emptied rather than filtered.
                    wrapper.delete("crashes_table", null, null)
                    wrapper.setTransactionSuccessful()
                } catch (e: Exception) {
                    // An exception is reported with its message and then swallowed. The method
                    // still returns normally, and the transaction ends without being marked
                    // successful.
                    ErrorReporter.report("deleteAll crashes throwed an error: " + e.message, "IBG-CR", e)
                } finally {
                    wrapper.endTransaction()
                    wrapper.close()
                }
            }
            // Runs whether or not the delete succeeded, because the catch block does not return
            // early.
            CrashMigration.getInstance().clear()
        }

        /**
         * Sends the same message to two places: the error reporter as a non-fatal, and the log at
         * error level. A null condition appears as null in both.
         */
        @JvmStatic
        fun logConditionError(condition: Condition?, e: NumberFormatException) {
            ErrorReporter.reportNonFatal("Failed to resolve condition: $condition", e)
            Logger.error("IBG-Surveys", "Failed to resolve condition: $condition", e)
        }

        /**
         * The shared else branch of every upgradeToN. It logs a warning naming both versions and
         * then runs ResetMigration(3) on the same database. For example, upgradeTo20 called with
         * currentVersion 13 logs that v13 to v20 was not migrated and then resets.
         */
        @JvmStatic
        fun fallbackDestructiveMigration(
            db: SQLiteDatabase,
            currentVersion: Int,
            targetVersion: Int,
        ) {
            Logger.warn(
                "IBG-Core",
                "Did not migrate from v$currentVersion to v$targetVersion. Falling back to destructive migration",
            )
            // ResetMigration(3) differs only in its argument from the ResetMigration(4) step
            // inside the chains. It runs on its own, with nothing else following it.
            ResetMigration(3).migrate(db)
        }

        /**
         * Compares actualValue with the condition's value using the condition's operator. Returns
         * false if the expected value, actualValue or the operator is null, or if the operator is
         * not one of the four listed. Comparisons are exact and case-sensitive. Example: value pro
         * and actual premium pro give true with contain and false with not_contain.
         */
        @JvmStatic
        fun checkStringCondition(condition: Condition, actualValue: String?): Boolean {
            Logger.verbose("IBG-Surveys", "checkStringCondition(condition: $condition, actualValue: $actualValue)")
            val expected = condition.value
            // Both null checks come before the operator, so even a negative operator such as
            // not_equal returns false when actualValue is null.
            if (expected != null && actualValue != null) {
                val operator = condition.operator
                if (operator != null) {
                    // equal and not_equal compare whole strings. contain and not_contain look for
                    // the expected value anywhere inside actualValue.
                    return when (operator) {
                        "not_contain" -> !actualValue.contains(expected)
                        "equal" -> actualValue == expected
                        "contain" -> actualValue.contains(expected)
                        "not_equal" -> actualValue != expected
                        else -> false
                    }
                }
            }
            return false
        }

        /**
         * Combines the results of all attribute conditions into one Boolean. A null or empty list
         * gives true only when operator is and. Otherwise the first condition's result replaces
         * that starting value, and each later result is combined with or when operator is or, and
         * with and for any other string. Example: or with results false, true, false gives false,
         * then true, then true.
         */
        @JvmStatic
        fun checkCustomAttributesConditions(operator: String, conditions: ArrayList<*>?): Boolean {
            // A null list is treated as size 0, so the loop below never dereferences it.
            val count = conditions?.size ?: 0
            Logger.verbose(
                "IBG-Surveys",
                "checkCustomAttributesConditions(customAttributesConditions: $count, conditionsOperator: $operator)",
            )
            // This starting value is returned only when there are no conditions. With at least one
            // condition, the first result overwrites it.
            var result = operator == "and"
            for (index in 0 until count) {
                // A null entry leaves matched true, so it counts as satisfied under either
                // operator.
                val condition = conditions!![index] as Condition?
                var matched = true
                if (condition != null) {
                    // The attributes are fetched again for each non-null condition. A condition
                    // matches only when its key is present and checkStringCondition accepts the
                    // stored value.
                    val attributes = UserAttributes.getAll()
                    if (!attributes.containsKey(condition.key) ||
                        !checkStringCondition(condition, attributes[condition.key] as String?)
                    ) {
                        matched = false
                    }
                }
                // Any operator other than or, including and and unknown strings, combines with and
                // from the second condition on. With a single condition, the operator has no
                // effect.
                if (index == 0) {
                    result = matched
                } else if ("or" == operator) {
                    result = result or matched
                } else {
                    result = result and matched
                }
            }
            return result
        }

        /**
         * Skips null elements without any error, so this helper never passes null to the
         * collection. Duplicates are handled by the collection's own add.
         */
        @JvmStatic
        fun <T> addIfNotNull(collection: AbstractCollection<in T>, element: T?) {
            if (element != null) {
                collection.add(element)
            }
        }

        /**
         * Checks event-count conditions and combines them the same way
         * checkCustomAttributesConditions does. Each condition compares an integer count with its
         * value parsed as a decimal Int, using equal, not_equal, greater_than or less_than.
         */
        @JvmStatic
        fun checkUserEventConditions(operator: String, conditions: ArrayList<*>?): Boolean {
            var result = operator == "and"
            // A null list returns the starting value at once: true for and, false for anything
            // else, matching the empty-list result of the attribute version.
            if (conditions == null) {
                return result
            }
            for (index in 0 until conditions.size) {
                // A null entry leaves matched true and skips the count lookup entirely.
                val condition = conditions[index] as Condition?
                var matched = true
                if (condition != null) {
                    val eventKey = condition.key
                    var count: Int
                    // A condition without a key gets a count of 0 without any lookup, so it can
                    // still match equal 0 or less_than a positive value.
                    if (eventKey != null) {
                        try {
                            // the tracker's counter lookup is not public, so it is reached by reflection
                            val declaredMethod = UserEventTracker::class.java.getDeclaredMethod("b", String::class.java)
                            // Making the method accessible lets invoke reach a non-public method.
                            // Any exception from the lookup, from access or from the invoked code
                            // is caught below.
                            declaredMethod.isAccessible = true
                            val value = declaredMethod.invoke(UserEventTracker.getInstance(), eventKey)
                            // Only an Int result is used as the count. Null or any other type
                            // counts as 0.
                            count = if (value is Int) value else 0
                        } catch (e: Exception) {
                            // Any exception during the lookup or the call ends up here. The count
                            // becomes 0 and the condition is still evaluated against it, so it is
                            // not failed outright.
                            Logger.warn("IBG-Surveys", "" + e.message)
                            count = 0
                        }
                    } else {
                        count = 0
                    }
                    Logger.verbose(
                        "IBG-Surveys",
                        "checkUserEvent(condition: $condition, actualEventLoggingCount: $count)",
                    )
                    Logger.verbose("IBG-Surveys", "checkUserEvent(condition: $condition, actualValue: $count)")
                    val expected = condition.value
                    // A null value or operator fails the condition, unlike a null condition entry,
                    // which passes.
                    if (expected != null && condition.operator != null) {
                        try {
                            // parseInt accepts only an optional sign followed by decimal digits. 3
                            // works, while 3.0 or abc throws NumberFormatException, which logs the
                            // error and fails the condition.
                            val parsed = Integer.parseInt(expected)
                            // Example: a count of 5 gives true for greater_than 3, false for
                            // less_than 3 and true for equal 5. An unknown operator gives false.
                            matched = when (condition.operator) {
                                "equal" -> count == parsed
                                "not_equal" -> count != parsed
                                "greater_than" -> count > parsed
                                "less_than" -> count < parsed
                                else -> false
                            }
                        } catch (e: NumberFormatException) {
                            logConditionError(condition, e)
                            matched = false
                        }
                    } else {
                        matched = false
                    }
                }
                // Same combining rule as the attribute version: the first result replaces the
                // starting value, or uses or, and every other operator string uses and.
                if (index == 0) {
                    result = matched
                } else if (operator == "or") {
                    result = result or matched
                } else {
                    result = result and matched
                }
            }
            return result
        }

        /**
         * Returns a list sized to its contents. The original list is returned only in the
         * size-two-or-more case, so later changes to the argument show up in the result there but
         * not in the other two cases.
         */
        @JvmStatic
        fun <T> compact(list: ArrayList<T>): List<T> {
            // Size 0 gives a fresh empty list and size 1 gives a new single-element list.
            // Otherwise trimToSize drops the spare capacity and the same ArrayList is returned.
            return when (list.size) {
                0 -> emptyList()
                1 -> listOf(list.first())
                else -> {
                    list.trimToSize()
                    list
                }
            }
        }

        /**
         * Adds SessionMigration(3) to the end of the upgradeTo28 chains. Start 12 runs sixteen
         * steps and start 28 runs StorageMigration(5) then SessionMigration(3). Starts below 29
         * reach the 29 step through SessionMigration(3), not through the inline block below.
         */
        @JvmStatic
        fun upgradeTo29(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                // Two steps, StorageMigration(5) then SessionMigration(3).
                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                    ),
                )

                // At 29 the crash, ANR, bug and NDK crash tables are dropped and recreated, so
                // every row in them is lost. The drops must come first, because the creates use IF
                // NOT EXISTS and would otherwise keep the old definitions.
                29 -> {
                    DbHelper.execAll(
                        db,
                        "DROP TABLE IF EXISTS crashes_table",
                        "DROP TABLE IF EXISTS anrs_table",
                        "DROP TABLE IF EXISTS bugs_table",
                        "DROP TABLE IF EXISTS ndk_crashes_table",
                    )
                    // The recreated crashes_table already includes threads_details, the column
                    // that upgradeTo26 adds with ALTER at 26. anrs_table and ndk_crashes_table use
                    // the same definitions as the inline steps at 21 and 25.
                    DbHelper.execAll(
                        db,
                        "CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT )",
                        "CREATE TABLE IF NOT EXISTS crashes_table ( crash_id TEXT, temporary_server_token TEXT, crash_message TEXT, crash_state TEXT, state TEXT, handled INTEGER, retry_count INTEGER,threads_details TEXT)",
                        "CREATE TABLE IF NOT EXISTS anrs_table ( anr_id TEXT, anr_main_thread_data TEXT, anr_rest_of_threads_data TEXT, anr_upload_state INTEGER, temporary_server_token TEXT, state TEXT, long_message TEXT DEFAULT \"\")",
                        "CREATE TABLE IF NOT EXISTS ndk_crashes_table ( session_id TEXT PRIMARY KEY,crash_stack_trace TEXT,temp_server_token TEXT,sync_state INTEGER default 0,state_file TEXT)",
                    )
                    // Runs after both batches, so the crash_state entries in StateFiles are
                    // cleared only once the tables have been rebuilt.
                    StateFiles.clear("crash_state")
                }

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds ApmMigration(2) to the end of the upgradeTo29 chains. Start 12 runs seventeen steps
         * and start 29 runs SessionMigration(3) then ApmMigration(2). ApmMigration appears twice
         * in the longest chain, with 1 in sixth position and 2 last.
         */
        @JvmStatic
        fun upgradeTo30(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                // Two steps, SessionMigration(3) then ApmMigration(2).
                29 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(3),
                        ApmMigration(2),
                    ),
                )

                // At 30, stitched_session_lead is added to session_table, the UI loading table and
                // its stages table are created, and graph_ql_query_name and
                // server_side_error_message are added to both network log tables. ADD COLUMN fails
                // on a column that already exists, and none of these statements has a try, so a
                // repeated run stops at the first such column and skips the rest.
                30 -> {
                    // ui_trace_id is UNIQUE, so each UI trace has at most one loading row. When
                    // foreign keys are enforced, deleting a trace cascades to its loading row and
                    // from there to that row's stages.
                    DbHelper.execAll(
                        db,
                        "ALTER TABLE session_table ADD COLUMN stitched_session_lead BOOLEAN DEFAULT 0",
                        "CREATE TABLE IF NOT EXISTS apm_ui_loading ( id INTEGER PRIMARY KEY AUTOINCREMENT,ui_trace_id INTEGER UNIQUE ,duration_micro INTEGER,start_timestamp INTEGER,type TEXT, FOREIGN KEY (ui_trace_id) REFERENCES apm_ui_traces(id) ON DELETE CASCADE )",
                        "CREATE TABLE IF NOT EXISTS apm_ui_loading_stages ( id INTEGER PRIMARY KEY AUTOINCREMENT,ui_loading_metric_id INTEGER,stage TEXT,duration INTEGER, FOREIGN KEY (ui_loading_metric_id) REFERENCES apm_ui_loading(id) ON DELETE CASCADE )",
                        "ALTER TABLE apm_network_log ADD COLUMN graph_ql_query_name TEXT",
                    )
                    // The three remaining ALTERs run one at a time after the batch. Together with
                    // the batch's last statement, they give apm_network_log and
                    // dangling_apm_network_log the same two new columns.
                    db.execSQL("ALTER TABLE apm_network_log ADD COLUMN server_side_error_message TEXT")
                    db.execSQL("ALTER TABLE dangling_apm_network_log ADD COLUMN graph_ql_query_name TEXT")
                    db.execSQL("ALTER TABLE dangling_apm_network_log ADD COLUMN server_side_error_message TEXT")
                }

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Adds z_2(5) to the end of the upgradeTo30 chains. Start 12 runs eighteen steps, start 30
         * runs ApmMigration(2) then z_2(5), and start 31 runs z_2(5) alone. z_2 appears with 4 in
         * seventh position and with 5 last.
         */
        @JvmStatic
        fun upgradeTo31(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                29 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                // Two steps, ApmMigration(2) then z_2(5).
                30 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(2),
                        z_2(5),
                    ),
                )

                31 -> z_2(5).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Checks whether the runtime class name, package included, contains a fixed lowercase
         * substring. The check is case-sensitive and uses only the view's own class name, so a
         * subclass declared elsewhere whose name lacks the substring is not matched.
         */
        @JvmStatic
        fun isSdkView(view: View): Boolean {
            return view.javaClass.name.contains("instabug")
        }

        /**
         * Adds AnrMigration(6) to the end of the upgradeTo31 chains. Start 12 runs nineteen steps
         * and start 31 runs z_2(5) then AnrMigration(6). Start 32 alters the network log tables
         * inline.
         */
        @JvmStatic
        fun upgradeTo32(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                29 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                30 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                // Two steps, z_2(5) then AnrMigration(6).
                31 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(5),
                        AnrMigration(6),
                    ),
                )

                // Adds client_side_error_code with DEFAULT 0, so existing rows read 0, and
                // grpc_method_name, which reads null on existing rows. Both columns are added to
                // each network log table so the two keep the same columns.
                32 -> DbHelper.execAll(
                    db,
                    "ALTER TABLE apm_network_log ADD COLUMN client_side_error_code INTEGER DEFAULT 0",
                    "ALTER TABLE apm_network_log ADD COLUMN grpc_method_name TEXT",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN client_side_error_code INTEGER DEFAULT 0",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN grpc_method_name TEXT",
                )

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Returns a continuation for delegate, reusing a cached one when possible. A cached
         * instance is returned only after its decision and state have been reset. When the slot
         * was empty, or the claimed instance was detached, a new ReusableContinuation built with 2
         * is returned.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> obtainContinuation(delegate: Resumable<T>): ReusableContinuation<T> {
            // A delegate that is not Dispatched has no reusable slot, so it always gets a new
            // ReusableContinuation built with 1.
            if (delegate !is Dispatched<*>) {
                return ReusableContinuation(1, delegate)
            }
            var claimed: ReusableContinuation<T>? = null
            // Loop that claims the delegate's reusable slot, read through
            // Dispatched.reusableUpdater. An empty slot is taken with a plain set of the claimed
            // marker and yields no cached instance. A slot holding a continuation is swapped for
            // the marker with compareAndSet.
            claim@ while (true) {
                val updater = Dispatched.reusableUpdater
                val state = updater.get(delegate)
                val claimedMarker = Symbols.REUSABLE_CLAIMED
                if (state == null) {
                    updater.set(delegate, claimedMarker)
                    claimed = null
                    break
                }
                if (state is ReusableContinuation<*>) {
                    // compareAndSet succeeds only while the slot still holds the exact instance
                    // read above. It is retried while that instance is still there, and once
                    // another thread replaces it, the outer loop starts over with the new content.
                    do {
                        if (updater.compareAndSet(delegate, state, claimedMarker)) {
                            claimed = state as ReusableContinuation<T>
                            break@claim
                        }
                    } while (updater.get(delegate) === state)
                    continue
                }
                // When the slot already holds the claimed marker or a Throwable, control reaches
                // the end of the loop body and the slot is read again on the next pass. Any other
                // value throws IllegalStateException naming it.
                if (state !== claimedMarker && state !is Throwable) {
                    throw IllegalStateException("Inconsistent state $state")
                }
            }
            if (claimed != null) {
                val stateUpdater = ReusableContinuation.stateUpdater
                val current = stateUpdater.get(claimed)
                var reused: ReusableContinuation<T>? = null
                // A completed state that carries a token means the claimed instance is not reused.
                // It is detached, and the method goes on to build a new continuation.
                if (current is CompletedState && current.token != null) {
                    claimed.detach()
                } else {
                    // resets the decision to its initial value before reuse
                    ReusableContinuation.decisionUpdater.set(claimed, 536870911)
                    stateUpdater.set(claimed, States.ACTIVE)
                    reused = claimed
                }
                // reused is set only in the reset branch, so a detached instance is never handed
                // back.
                if (reused != null) {
                    return reused
                }
            }
            // Reached when the slot was empty or the claimed instance was detached. The new
            // continuation uses 2, while the path for a delegate that is not Dispatched uses 1.
            return ReusableContinuation(2, delegate)
        }

        /**
         * Reads a slot value as a Segment. The closed sentinel is rejected with
         * IllegalStateException before the cast. Any other value that is not a Segment, null
         * included, fails the non-null cast with an exception.
         */
        @JvmStatic
        fun toSegment(value: Any?): Segment {
            if (value === Symbols.SEGMENT_CLOSED) {
                throw IllegalStateException("Does not contain segment")
            }
            return value as Segment
        }

        /**
         * Getter in the style of a property delegate: the property argument is ignored and the
         * value comes from invoking the LazyValue on every call. Whether repeated reads recompute
         * the value is up to LazyValue.
         */
        @JvmStatic
        fun <T> getValue(value: LazyValue<T>, property: Property<*>): T {
            return value.invoke()
        }

        /**
         * Adds CommonMigration(5) to the end of the upgradeTo32 chains. Start 12 runs twenty
         * steps, start 32 runs AnrMigration(6) then CommonMigration(5), and start 33 runs
         * CommonMigration(5) alone.
         */
        @JvmStatic
        fun upgradeTo33(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                29 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                30 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                31 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                // Two steps, AnrMigration(6) then CommonMigration(5).
                32 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(6),
                        CommonMigration(5),
                    ),
                )

                33 -> CommonMigration(5).migrate(db)
                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Hides the soft keyboard for the window of the currently focused view. When no view has
         * focus, nothing happens and the input method service is not looked up. Flags 0 passes no
         * hide flags.
         */
        @JvmStatic
        fun hideKeyboard(activity: FragmentActivity) {
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
                // The service name is the value of Context.INPUT_METHOD_SERVICE. If the service
                // comes back null, the safe call below does nothing.
                val systemService = activity.getSystemService("input_method") as InputMethodManager?
                systemService?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }

        /**
         * Adds ExperimentsMigration(3) to the end of the upgradeTo33 chains, giving the longest
         * chains in this class. Start 12 runs twenty-one steps and start 33 runs
         * CommonMigration(5) then ExperimentsMigration(3). Starts 13, 16 and anything outside 12
         * to 34 take the destructive reset.
         */
        @JvmStatic
        fun upgradeTo34(db: SQLiteDatabase, currentVersion: Int, targetVersion: Int) {
            when (currentVersion) {
                12 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(1),
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                14 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(4),
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                15 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(3),
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                17 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(4),
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                18 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(2),
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                19 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(1),
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                20 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(4),
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                21 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(5),
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                22 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(4),
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                23 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(2),
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                24 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ResetMigration(4),
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                25 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CrashMigration(2),
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                26 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ColumnMigration(5),
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                27 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        TableMigration(4),
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                28 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        StorageMigration(5),
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                29 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        SessionMigration(3),
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                30 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ApmMigration(2),
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                31 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        z_2(5),
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                32 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        AnrMigration(6),
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                33 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        CommonMigration(5),
                        ExperimentsMigration(3),
                    ),
                )

                // Start 34 wraps its single step in an array for doMigration, which runs it
                // exactly as a direct migrate call would.
                34 -> doMigration(
                    db,
                    arrayOf<Migration>(
                        ExperimentsMigration(3),
                    ),
                )

                else -> fallbackDestructiveMigration(
                    db,
                    currentVersion,
                    targetVersion,
                )
            }
        }

        /**
         * Identity check against the closed sentinel, the same test toSegment makes before
         * casting. Null and any real Segment both give false.
         */
        @JvmStatic
        fun isClosed(value: Any?): Boolean {
            return value === Symbols.SEGMENT_CLOSED
        }
    }
}
