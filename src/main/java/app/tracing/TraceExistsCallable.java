/*
 * Checks whether execution_traces holds a row with the given trace_id and returns Boolean.TRUE or
 * Boolean.FALSE from execute. A missing provider, an empty result or a query that throws all yield
 * FALSE, and a thrown exception is logged through both the database's logger and the static
 * Logger.
 */
package app.tracing;

import android.database.Cursor;

import database.SqlDatabase;

import logging.Logger;

import tasks.Task;

/**
 * This callable will query the database and check if a given trace record
 * exists
 */
public final class TraceExistsCallable implements Task {

	public final TraceDatabase database;

	public final long traceId;

	public TraceExistsCallable(TraceDatabase database, long traceId) {
		this.database = database;
		this.traceId = traceId;
	}

	@Override
	public Object execute() {
		if (database.provider != null) {
			String selectSql = "trace_id = ? ";
			String[] selectArgs = {String.valueOf(traceId)};
			final String selectTable = "execution_traces";

			final SqlDatabase db = database.provider.database();
			Cursor cursor = null;
			boolean exists = false;
			try {
				cursor = db.query(selectTable, null, selectSql, selectArgs);
				// A null cursor counts as a miss, the same as zero rows.
				exists = cursor != null && cursor.getCount() > 0;
			} catch (Exception e) {
				database.logger.error("DB execution a sql failed: " + e.getMessage(), e);
				Logger.logError("DB execution a sql failed: " + e.getMessage(), e);
			} finally {
				// Only the miss and error paths release the database here.
				if (!exists) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}
			}
			// On a hit the cursor and database stay open past the finally block and are closed
			// here instead.
			if (exists) {
				cursor.close();
				db.close();
				synchronized (db) {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}
}
