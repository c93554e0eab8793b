// Stand-in for the host platform's CharFilter: decides what a character typed in a lookup does.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.util.Key;

public abstract class CharFilter {
  public static final Key<Boolean> CUSTOM_DEFAULT_CHAR_FILTERS = Key.create("CUSTOM_DEFAULT_CHAR_FILTERS");

  public enum Result { ADD_TO_PREFIX, SELECT_ITEM_AND_FINISH_LOOKUP, HIDE_LOOKUP }

  public abstract Result acceptChar(char c, int prefixLength, Lookup lookup);
}
