// Stand-in for the host platform's LookupElementDecorator: a lookup item that wraps another one.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T delegate;

  protected LookupElementDecorator(T delegate) { this.delegate = delegate; }

  public T getDelegate() { return delegate; }

  @Override public String getLookupString() { return delegate.getLookupString(); }

  @Override public Object getObject() { return delegate.getObject(); }

  @Override public void handleInsert(InsertionContext context) { delegate.handleInsert(context); }
}
