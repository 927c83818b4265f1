// Stands for io.realm.RealmObject (Realm Java): the base class of stored models. An object is
// managed once Realm holds it (read by a query, or returned by copyToRealm/copyToRealmOrUpdate);
// its fields are persisted when a transaction commits.
package io.realm;

public abstract class RealmObject {

  /** The Realm that holds this object, or null while it is unmanaged. Not itself persisted. */
  transient Realm.Store store;

  /** Removes this managed object from its Realm; persisted at the end of the transaction. */
  public final void deleteFromRealm() {
    if (store == null) {
      throw new IllegalStateException("Only objects held by a Realm can be deleted from it");
    }
    store.delete(this);
  }
}
