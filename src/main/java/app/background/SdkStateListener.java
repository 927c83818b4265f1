/*
 * A single no-argument notifyChanged() callback that implementers supply to be told of a change.
 */
package app.background;

public interface SdkStateListener {

    void notifyChanged();

}
