package com.alrenex.writeadaylibrary;

/**
 * The old library's logger: one instance per class, tagged with that class's name.
 */
public class Lawg {

  private final String mTag;

  private Lawg(String tag) {
    mTag = tag;
  }

  public static Lawg newInstance(String tag) {
    return new Lawg(tag);
  }
}
