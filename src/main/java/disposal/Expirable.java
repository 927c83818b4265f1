package disposal;

/**
 * An expirable object to allow an executor to perform an expiry check
 */
@Deprecated
public interface Expirable {

    /**
     * Returning true keeps the row from being deleted.
     */
    boolean isExpired();
}
