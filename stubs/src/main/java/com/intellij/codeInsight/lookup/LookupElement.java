// Stand-in for the host platform's LookupElement: one item of a completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

public abstract class LookupElement extends com.intellij.openapi.util.UserDataHolderBase {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract String getLookupString();

  public Object getObject() { return this; }

  /** Whether the item can still be shown and chosen. */
  public boolean isValid() { return true; }

  public void handleInsert(InsertionContext context) { }

  /** Fills [presentation] with how this item is shown: its lookup string. */
  public void renderElement(LookupElementPresentation presentation) { presentation.setItemText(getLookupString()); }

  @Override public String toString() { return getLookupString(); }
}
