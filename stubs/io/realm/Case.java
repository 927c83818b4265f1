// Stands for io.realm.Case (Realm Java): whether a string condition minds upper and lower case.
package io.realm;

public enum Case {
  SENSITIVE,
  INSENSITIVE
}
