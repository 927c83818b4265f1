/*
 * Value object carrying the table plus the uuid and last-seen column names that DisposalRunnable
 * reads and DisposalExecutor deletes by; the builder is stored but not read here.
 */
package disposal;

public final class DisposalQuery extends Query2 {

    public final QueryBuilder builder;
    public final String table;
    public final String uuidColumn;
    public final String lastSeenColumn;

    public DisposalQuery(QueryBuilder builder, String table, String uuidColumn, String lastSeenColumn) {
        this.builder = builder;
        this.table = table;
        this.uuidColumn = uuidColumn;
        this.lastSeenColumn = lastSeenColumn;
    }
}
