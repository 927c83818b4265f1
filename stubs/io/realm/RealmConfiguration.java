// Stands for io.realm.RealmConfiguration (Realm Java): names the Realm file, which lives in the
// app's files dir (the folder given to Realm.init).
package io.realm;

public class RealmConfiguration {

  final String name;

  private RealmConfiguration(String name) {
    this.name = name;
  }

  public static class Builder {
    private String name = "default.realm";

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(name);
    }
  }
}
