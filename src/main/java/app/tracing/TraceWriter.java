/*
 * Moves finished traces into execution_traces and keeps their attribute rows in step.
 * flushDanglingTraces pages through dangling_execution_traces, passes each trace to writeTrace
 * with one of two sessions, and then deletes the page it read. writeTrace inserts the trace row,
 * applies attribute changes and removes the session from the tracker. The store passed in must be
 * a TraceDatabase, because writeTrace casts it.
 */
package app.tracing;

import android.content.ContentValues;

import config.Config;
import config.RemoteConfig;

import database.SqlDatabase;

import java.util.ArrayList;
import java.util.Map;

import m0.i_2;

import prefs.Preferences;

import session.Session;

import settings.Configuration;

import storage.DatabaseProvider;

import traces.TraceRecord;

import tracking.SessionTracker;

public final class TraceWriter {

	public final Config config;
	public final TraceRepository repository;
	public final TraceSessionStore store;
	public final SessionTracker sessionTracker;

	public TraceWriter(TraceSessionStore store,
				TraceRepository repository,
				RemoteConfig config,
				SessionTracker sessionTracker) {
		this.store = store;
		this.repository = repository;
		this.config = config;
		this.sessionTracker = sessionTracker;
	}

	/**
	 * Saves the trace to the database
	 *
	 * @param traceRecord The trace record
	 * @param session     The session associated with that trace
	 */
	public final void writeTrace(TraceRecord traceRecord, Session session) {
		// With no tracker nothing is written; otherwise the session must be non-null, since its id
		// is read before the provider check.
		if (sessionTracker != null) {
			String sessionId = session.getId();
			TraceDatabase database = (TraceDatabase) store;
			DatabaseProvider provider = database.provider;
			if (provider != null) {
				SqlDatabase db = provider.database();
				ContentValues values = new ContentValues();
				values.put("trace_id", Long.valueOf(traceRecord.traceId));
				values.put("session_id", sessionId);
				String name = traceRecord.name;
				if (name != null) {
					values.put("name", name);
				}
				values.put("start_time", Long.valueOf(traceRecord.startTime));
				values.put("duration", Long.valueOf(traceRecord.duration));
				values.put("started_on_background", Integer.valueOf(traceRecord.startedOnBackground ? 1 : 0));
				values.put("ended_on_background", Integer.valueOf(traceRecord.endedOnBackground ? 1 : 0));
				// Attributes are touched only after the trace row is inserted, shown by any result
				// other than -1, and only for named traces that carry an attribute map.
				if (db.insert("execution_traces", values) != -1L) {
					String traceName = traceRecord.name;
					if (traceName != null) {
						Map<String, String> attributes = traceRecord.attributes;
						if (attributes != null) {
							long traceId = traceRecord.traceId;
							for (Map.Entry<String, String> entry : attributes.entrySet()) {
								String key = entry.getKey();
								String value = entry.getValue();
								if (value == null) {
									// A null value removes the attribute.
									if (database.provider != null) {
										String safeKey = key != null ? key.replace("\"", "\"\"") : null;
										String sql = "delete from execution_traces_attributes where trace_id = " + traceId
												+ " and attribute_key = \"" + safeKey + "\"";
										SqlDatabase attributesDb = database.provider.database();
										attributesDb.execSQL(sql);
										// Acquire and release the database lock.
										synchronized (attributesDb) {}
									}
									continue;
								}
								// A non-null value takes one of three paths: a key that
								// getOrDefault already reports is updated, a new key is skipped
								// with a warning when existing.c equals the limit, and otherwise
								// the key is inserted.
								i_2 existing = database.getAttributes(traceId);
								if (existing != null && existing.getOrDefault(key, null) != null) {
									database.updateAttribute(traceId, key, value);
									continue;
								}
								// The limit comes from TRACES_ATTRIBUTES_COUNT and defaults to 5
								// when no preferences are set; with a limit of 5 and existing.c at
								// 5, a new key is dropped, while keys already stored can still be
								// updated.
								Preferences preferences = Configuration.getInstance().preferences;
								int maxAttributes = 5;
								if (preferences != null) {
									maxAttributes = preferences.getInt("TRACES_ATTRIBUTES_COUNT", 5);
								}
								if (existing != null && existing.c == maxAttributes) {
									database.logger.warn("Trace attribute \"$s1\" wasn't added to \"$s2\". Max allowed trace attributes reached. Please note that you can add up to 5 attributes to the same trace."
											.replace("$s1", key).replace("$s2", traceName).replace("$s3", "" + maxAttributes));
									continue;
								}
								database.insertAttribute(traceId, key, value);
							}
						}
					}
				}
				// The database is closed whether or not the insert succeeded, and the tracker
				// entry below is removed even when there is no provider.
				db.close();
			}
			sessionTracker.remove(session.getId());
		}
	}

	/**
	 * Flushes any dangling traces in the database.
	 */
	public final void flushDanglingTraces(Session currentSession,
							 Session fallbackSession) {
		// The page size comes from TRACES_PER_REQUEST_LIMIT and defaults to 500.
		Preferences preferences = ((RemoteConfig) config).preferences;
		long limit = 500L;
		if (preferences != null) {
			limit = preferences.getLong("TRACES_PER_REQUEST_LIMIT", 500L);
		}
		ArrayList<TraceRecord> traces;
		do {
			// Rows whose duration is -1 are never read or deleted here; the loop repeats until the
			// query returns null or an empty list.
			traces = repository.query("Select * from dangling_execution_traces where duration != -1 limit " + limit);
			if (traces != null) {

				for (TraceRecord trace : traces) {
					// The two clauses reduce to !startedOnBackground: a trace started in the
					// foreground goes to fallbackSession whatever its end state, and one started
					// in the background goes to currentSession.
					if ((!trace.startedOnBackground && trace.endedOnBackground)
						|| (!trace.startedOnBackground && !trace.endedOnBackground)) {
						writeTrace(trace, fallbackSession);
					} else {
						writeTrace(trace, currentSession);
					}

				}
				long count = traces.size();
				// Deletes as many rows as were just read, selected with the same duration filter
				// as the query.
				if (repository.provider != null) {
					String sql = "delete from dangling_execution_traces where trace_id in (select trace_id from dangling_execution_traces where duration != -1 limit "
							+ count + ")";
					SqlDatabase db = repository.provider.database();
					db.execSQL(sql);
					// Acquire and release the database lock.
					synchronized (db) {}
				}
			}
		} while (traces != null &&
				 traces.size() > 0);
	}

}
