// Stands for io.realm.Sort (Realm Java): the order a RealmQuery or RealmResults sorts by.
package io.realm;

public enum Sort {
  ASCENDING,
  DESCENDING
}
