/*
 * Policy supplying a disposal type, whose retention period sets expiry, and a query naming the
 * table and columns.
 */
package disposal;

@Deprecated
public abstract class DisposalPolicy {

    public abstract DisposalType getType();

    public abstract DisposalQuery buildQuery();
}
