// Stand-in for the host platform's CompletionResultSet: collects the lookup items that start with the typed prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompletionResultSet {
  private final String prefix;
  private final List<LookupElement> items;

  public CompletionResultSet(String prefix) { this(prefix, new ArrayList<>()); }

  private CompletionResultSet(String prefix, List<LookupElement> items) {
    this.prefix = prefix;
    this.items = items;
  }

  public String getPrefix() { return prefix; }

  public void addElement(LookupElement element) {
    if (element.getLookupString().toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) items.add(element);
  }

  public void addAllElements(Iterable<? extends LookupElement> elements) { for (LookupElement e : elements) addElement(e); }

  public CompletionResultSet withPrefixMatcher(String prefix) { return new CompletionResultSet(prefix, items); }

  public List<LookupElement> getItems() { return items; }
}
