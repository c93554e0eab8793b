// Stand-in for the host platform's LookupEvent: an item of a lookup was chosen or the lookup closed.
package com.intellij.codeInsight.lookup;

import java.util.EventObject;

public class LookupEvent extends EventObject {
  private final LookupElement item;
  private final char completionChar;

  public LookupEvent(Lookup lookup, LookupElement item, char completionChar) {
    super(lookup);
    this.item = item;
    this.completionChar = completionChar;
  }

  public Lookup getLookup() { return (Lookup)getSource(); }

  public LookupElement getItem() { return item; }

  public char getCompletionChar() { return completionChar; }
}
