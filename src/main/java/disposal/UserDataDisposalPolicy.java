/*
 * Default policy targeting the user table's uuid and last_seen columns with the USER_DATA
 * retention period; each buildQuery call returns a new DisposalQuery. The column matches the one
 * CrashDatabaseHelper's kind-1 migration adds.
 */
package disposal;

public final class UserDataDisposalPolicy extends DisposalPolicy {

    public final String table = "user";
    public final String uuidColumn = "uuid";
    public final String lastSeenColumn = "last_seen";
    public final DisposalType type = DisposalType.USER_DATA;

    @Override
    public final DisposalType getType() {
        return type;
    }

    @Override
    public final DisposalQuery buildQuery() {
        return new DisposalQuery(
                new Query2.QueryBuilder(),
                table,
                uuidColumn,
                lastSeenColumn);
    }
}
