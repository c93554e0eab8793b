// Stand-in for the host platform's IElementType: a kind of token or tree node, compared by identity.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.concurrent.atomic.AtomicInteger;

public class IElementType {
  private static final AtomicInteger counter = new AtomicInteger();
  private final String debugName;
  private final Language language;
  private final short index;

  public IElementType(String debugName, Language language) { this(debugName, language, true); }

  protected IElementType(String debugName, Language language, boolean register) {
    this.debugName = debugName;
    this.language = language == null ? Language.ANY : language;
    this.index = (short)counter.incrementAndGet();
  }

  public Language getLanguage() { return language; }

  public String getDebugName() { return debugName; }

  public final short getIndex() { return index; }

  @Override public String toString() { return debugName; }
}
