/*
 * Base type for disposal queries; its nested QueryBuilder has no members.
 */
package disposal;

@Deprecated
public abstract class Query2 {

    public static final class QueryBuilder {
    }
}
