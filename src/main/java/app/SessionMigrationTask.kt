/*
 * Runs a versioned step over the app's SQLite data and groups recorded sessions into batch
 * objects. The version given to the constructor decides what migrate does: version 4 rebuilds the
 * surveys table with an extra column, and any other version keeps bugs_table only when it holds
 * rows. run writes the same version number into AppState. The companion's toSessionDtos uses
 * reflection over fields marked with FieldMarker. It splits each batch into values shared by all
 * its sessions and values kept per session, then hands both to SessionMapper.
 */
package app

import android.app.Activity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.annotations.FieldMarker
import collections.ListUtils
import com.bumptech.glide.manager.f_2
import com.instabug.library.model.session.CoreSession
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.model.session.SessionRemoteEntity
import com.instabug.library.model.session.SessionsBatchDTO
import database.MigrationStep
import logging.Logger
import app.migrations.DatabaseMigrations
import app.background.FieldAccessor
import app.settings.AppState
import app.settings.CoreSettings
import app.util.VoidTask
import tracking.Tracker
import java.lang.reflect.Field
import java.util.ArrayList
import kotlin.math.max

/**
 * version defaults to 1 through the overloaded constructors, so a construction with no argument
 * takes the bugs_table branch of migrate.
 */
class SessionMigrationTask @JvmOverloads constructor(@JvmField val version: Int = 1): f_2, MigrationStep, VoidTask {
    /**
     * Left empty, so this callback has no effect.
     */
    override fun a(activity: Activity?) {
    }

    /**
     * Removes every square bracket anywhere in the string, not only at the ends; "[1,[2]]" becomes
     * "1,2".
     */
    fun stripBrackets(json: String): String {
        return json.replace("[", "").replace("]", "")
    }

    override fun migrate(sqLiteDatabase: SQLiteDatabase?) {
        when (version) {
            // The four statements form a rebuild: create a temp table with the new in_app_rating
            // column, copy the rows, drop the old table, then rename the temp one. The INSERT
            // names no in_app_rating, so copied rows get its default of 0. Columns are matched by
            // name, so listing supportedLocales before currentLocale still puts each value in the
            // right column.
            4 -> SurfaceRenderer.execFour(sqLiteDatabase,
                    "CREATE TABLE IF NOT EXISTS surveys_table_temp ( survey_id INTEGER PRIMARY KEY,survey_type INTEGER,in_app_rating INTEGER DEFAULT 0 ,survey_title TEXT,survey_token TEXT,conditions_operator TEXT,answered INTEGER,dismissed_at INTEGER,shown_at INTEGER,isCancelled INTEGER,attemptCount INTEGER,eventIndex INTEGER,shouldShowAgain INTEGER,paused INTEGER,sessionCounter INTEGER,questions TEXT,thanks_list TEXT,targetAudiences TEXT,customAttributes TEXT,userEvents TEXT,surveyState TEXT,surveyTargeting TEXT,surveyTriggerEvent TEXT,isLocalized BOOLEAN,currentLocale TEXT,supportedLocales TEXT)",
                    "INSERT INTO surveys_table_temp(survey_id,survey_type,survey_title,survey_token,conditions_operator,answered,dismissed_at,shown_at,isCancelled,attemptCount,eventIndex,shouldShowAgain,paused,sessionCounter,questions,thanks_list,targetAudiences,customAttributes,userEvents,surveyState,surveyTargeting,surveyTriggerEvent,isLocalized,supportedLocales,currentLocale) SELECT survey_id,survey_type,survey_title,survey_token,conditions_operator,answered,dismissed_at,shown_at,isCancelled,attemptCount,eventIndex,shouldShowAgain,paused,sessionCounter,questions,thanks_list,targetAudiences,customAttributes,userEvents,surveyState,surveyTargeting,surveyTriggerEvent,isLocalized,supportedLocales,currentLocale FROM surveys_table",
                    "DROP TABLE IF EXISTS surveys_table",
                    "ALTER TABLE surveys_table_temp RENAME TO surveys_table")
            else -> if (sqLiteDatabase != null) {
                try {
                    // All columns are queried only to count rows; any exception SQLite throws here
                    // goes to the catch below.
                    val cursor: Cursor? = sqLiteDatabase.query("bugs_table", null, null, null, null, null, null)
                    cursor.use {
                        // An empty or missing bugs table is dropped
                        if (cursor != null && cursor.count > 0) {
                            return
                        }
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bugs_table")
                        return
                    }
                } catch (e: Exception) {
                    // IF EXISTS keeps this drop from throwing again when the table is absent.
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bugs_table")
                    return
                }
            }
        }
    }

    override fun run() {
        CoreSettings.getInstance()
        // Stores the constructor's version in AppState.primaryColor; the CoreSettings instance
        // fetched above is not kept.
        AppState.getInstance().primaryColor = version
        Tracker.getInstance().update()
    }

    companion object {
        @JvmField
        var instance: SessionMigrationTask? = null

        // Groups the sessions into batches; fields equal across a whole batch go into the shared map,
        // the remaining fields into each session's own entity.
        @JvmStatic
        fun toSessionDtos(sessionSegmentId: Int, sessions: List<CoreSession>?): ArrayList<SessionsBatchDTO> {
            // Stays empty for null or empty input, and the method then returns an empty list.
            var sessionsGroups: List<List<CoreSession>> = mutableListOf()
            if (sessions != null && !sessions.isEmpty()) {
                // A value of zero or below is raised to 1 before being passed to ListUtils.chunk.
                val numberOfChunks = max(1, sessionSegmentId)
                sessionsGroups = ListUtils.chunk(numberOfChunks, sessions, ArrayList())
            }
            val sessionDtos: MutableList<SessionsBatchDTO> = mutableListOf()
            for (sessionsGroup in sessionsGroups) {
                val sessionDto: SessionsBatchDTO
                sessionDto = when (sessionsGroup.size) {
                    // A group with no sessions still yields a DTO, with an empty shared map and no
                    // entities.
                    0 -> {
                        val entity = mutableMapOf<String, Any>()
                        val remoteEntities: List<SessionRemoteEntity> = mutableListOf()
                        SessionMapper.toDTO(entity, remoteEntities)
                    }
                    // A single session needs no shared map, so its whole remote entity goes into
                    // the DTO.
                    1 -> SessionMapper.toDTO(SessionMapper.toRemoteEntity(sessionsGroup[0]))
                    else -> {
                        val session = sessionsGroup[0]
                        val batch = sessionsGroup.subList(1, sessionsGroup.size)
                        val commonEntity = mutableMapOf<String, Any>()
                        // The first session is the reference. A marked field is shared only if
                        // every other session in the group has a field of the same name with an
                        // equal value. For example, a marked field holding 5 in all three sessions
                        // goes into commonEntity, while one holding 5, 5 and 7 stays per session.
                        for (field in session.javaClass.declaredFields) {
                            field.isAccessible = true
                            val marker = field.getAnnotation(FieldMarker::class.java)
                            if (marker != null) {
                                var areEqual = true
                                for (otherSession in batch) {
                                    val otherSessionField: Field? = try {
                                        val declaredField = otherSession.javaClass.getDeclaredField(field.name)
                                        declaredField.isAccessible = true
                                        declaredField
                                    } catch (e: Exception) {
                                        (FieldAccessor.analytics.logger as Logger).error(e)
                                        null
                                    }
                                    if (otherSessionField == null) {
                                        areEqual = false
                                        break
                                    }
                                    val sessionValue = FieldAccessor.getValue(field, session)
                                    val otherSessionValue = FieldAccessor.getValue(otherSessionField, otherSession)
                                    // A null on the first session never counts as equal, so null
                                    // fields are never shared.
                                    if (sessionValue != null && sessionValue == otherSessionValue) {
                                        continue
                                    }
                                    areEqual = false
                                    break
                                }
                                if (areEqual) {
                                    // The key comes from DatabaseMigrations.resolveFieldName,
                                    // which also takes the first session's isUsersPageEnabled
                                    // flag.
                                    val name: String = DatabaseMigrations.resolveFieldName(field, session.isUsersPageEnabled())
                                    val value = FieldAccessor.getValue(field, session)
                                    if (value != null) {
                                        commonEntity[name] = value
                                    }
                                }
                            }
                        }
                        val entities: MutableList<SessionRemoteEntity> = mutableListOf()
                        // Each session, the first one included, gets an entity holding its own
                        // marked non-null fields whose resolved names are not already keys of
                        // commonEntity.
                        for (otherSession in sessionsGroup) {
                            val entity = mutableMapOf<String, Any>()
                            val commonEntityFieldNames = commonEntity.keys
                            for (field in otherSession.javaClass.declaredFields) {
                                field.isAccessible = true
                                val marker = field.getAnnotation(FieldMarker::class.java)
                                if (marker != null) {
                                    val name: String = DatabaseMigrations.resolveFieldName(field, otherSession.isUsersPageEnabled())
                                    if (!commonEntityFieldNames.contains(name)) {
                                        val value = FieldAccessor.getValue(field, otherSession)
                                        if (value != null) {
                                            entity[name] = value
                                        }
                                    }
                                }
                            }
                            // Each entity is paired with its session's id.
                            entities.add(SessionMapper.toRemoteEntity(otherSession.getId(), entity))
                        }
                        SessionMapper.toDTO(commonEntity, entities)
                    }
                }
                if (!sessionsGroup.isEmpty()) {
                    // Production usage for the whole batch is copied from the session that
                    // AppUtils.getFromEnd returns for offset 1.
                    sessionDto.setProductionUsage((AppUtils.getFromEnd(sessionsGroup, 1) as CoreSession).getProductionUsage())
                }
                sessionDtos.add(sessionDto)
            }
            // mutableListOf creates a java.util.ArrayList on the JVM, so this cast holds.
            return sessionDtos as ArrayList<SessionsBatchDTO>
        }
    }
}
