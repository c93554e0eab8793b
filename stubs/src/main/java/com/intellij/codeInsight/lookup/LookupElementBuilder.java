// Stand-in for the host platform's LookupElementBuilder: an immutable lookup item made of a string or a named element.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiNamedElement;

public final class LookupElementBuilder extends LookupElement {
  private final String lookupString;
  private final Object object;
  private final boolean bold;
  private final String tailText;
  private final String typeText;
  private final InsertHandler<LookupElement> insertHandler;

  private LookupElementBuilder(String lookupString, Object object, boolean bold, String tailText, String typeText,
                               InsertHandler<LookupElement> insertHandler) {
    this.lookupString = lookupString;
    this.object = object;
    this.bold = bold;
    this.tailText = tailText;
    this.typeText = typeText;
    this.insertHandler = insertHandler;
  }

  public static LookupElementBuilder create(String lookupString) { return create(lookupString, lookupString); }

  public static LookupElementBuilder create(Object object, String lookupString) {
    return new LookupElementBuilder(lookupString, object, false, null, null, null);
  }

  public static LookupElementBuilder create(PsiNamedElement element) { return create(element, String.valueOf(element.getName())); }

  public LookupElementBuilder bold() { return new LookupElementBuilder(lookupString, object, true, tailText, typeText, insertHandler); }

  public LookupElementBuilder withTailText(String tailText) {
    return new LookupElementBuilder(lookupString, object, bold, tailText, typeText, insertHandler);
  }

  public LookupElementBuilder withTypeText(String typeText) {
    return new LookupElementBuilder(lookupString, object, bold, tailText, typeText, insertHandler);
  }

  public LookupElementBuilder withInsertHandler(InsertHandler<LookupElement> insertHandler) {
    return new LookupElementBuilder(lookupString, object, bold, tailText, typeText, insertHandler);
  }

  @Override public String getLookupString() { return lookupString; }

  @Override public Object getObject() { return object; }

  public boolean isBold() { return bold; }

  public String getTailText() { return tailText; }

  public String getTypeText() { return typeText; }

  public InsertHandler<LookupElement> getInsertHandler() { return insertHandler; }

  @Override public void handleInsert(InsertionContext context) {
    if (insertHandler != null) insertHandler.handleInsert(context, this);
  }
}
