// Stand-in for the host platform's InsertHandler: what happens after a lookup item is inserted.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

@FunctionalInterface
public interface InsertHandler<T extends LookupElement> {
  void handleInsert(InsertionContext context, T item);
}
