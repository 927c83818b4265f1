package com.alrenex.writeaday;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;

import com.alrenex.etils.ChatGPTEtil;
import com.alrenex.etils.etil.CrashEtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

/**
 * Owns what the whole app reads statically: the preferences, the application context and the
 * remote config flags. Everything is set up in onCreate, before any activity, widget or receiver
 * runs.
 */
public class WriteadayApplication extends Application {

  public static Context sApplicationContext;
  public static SharedPreferences sharedPrefs;
  private static WriteadayRemoteConfigManager remoteConfigManager;

  @Override
  public void onCreate() {
    super.onCreate();
    sApplicationContext = getApplicationContext();
    sharedPrefs = getSharedPreferences("splt", MODE_PRIVATE);
    ChatGPTEtil.init(this, sharedPrefs);

    Realm.init(this);
    FirebaseApp.initializeApp(this);
    CrashEtil.init(this, FirebaseCrashlytics.getInstance(), (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    remoteConfigManager = new WriteadayRemoteConfigManager();
  }

  public static SharedPreferences getSharedPrefs() {
    return sharedPrefs;
  }

  public static boolean getSharedPrefsBoolean(String key, boolean defaultValue) {
    return sharedPrefs.getBoolean(key, defaultValue);
  }

  public static void setSharedPrefsBoolean(String key, boolean value) {
    sharedPrefs.edit().putBoolean(key, value).apply();
  }

  public static void setSharedPrefsString(String key, String value) {
    sharedPrefs.edit().putString(key, value).apply();
  }

  public static void setSharedPrefsInt(String key, int value) {
    sharedPrefs.edit().putInt(key, value).apply();
  }

  public static void setSharedPrefsLong(String key, long value) {
    sharedPrefs.edit().putLong(key, value).apply();
  }

  public static boolean remoteConfigBoolean(WriteadayParam param) {
    return remoteConfigManager.getBooleanValue(param);
  }

  public static int remoteConfigInt(WriteadayParam param) {
    return remoteConfigManager.getIntValue(param);
  }
}
