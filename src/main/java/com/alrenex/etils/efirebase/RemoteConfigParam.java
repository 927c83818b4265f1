/*
 * Pairs a remote configuration key with a typed default value, exposed through two getters.
 */
package com.alrenex.etils.efirebase;

public class RemoteConfigParam<T> {

  String paramKey;
  /**
   * Holds whatever was passed in, including null, because the constructor makes no check.
   */
  T defaultValue;

  public RemoteConfigParam(String paramKey, T defaultValue) {
    this.paramKey = paramKey;
    this.defaultValue = defaultValue;
  }

  public T getDefaultValue() {
    return defaultValue;
  }

  public String getParamKey() {
    return paramKey;
  }

}
