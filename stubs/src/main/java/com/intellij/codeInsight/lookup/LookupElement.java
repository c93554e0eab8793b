// Stand-in for the host platform's LookupElement: one item of a completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

public abstract class LookupElement {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract String getLookupString();

  public Object getObject() { return this; }

  public void handleInsert(InsertionContext context) { }

  @Override public String toString() { return getLookupString(); }
}
