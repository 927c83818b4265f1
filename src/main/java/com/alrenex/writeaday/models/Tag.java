package com.alrenex.writeaday.models;

import io.realm.RealmObject;

/**
 * One hashtag of one entry: its text without the '#', and the entry's id. Entry.updateTitle
 * stores them.
 */
public class Tag extends RealmObject {

  String text;
  int entryId;

  public String getText() {
    return text;
  }

  public int getEntryId() {
    return entryId;
  }
}
