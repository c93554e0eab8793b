// Stand-in for the host platform's Sorter: an order of a structure tree's nodes.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

public interface Sorter {
  Sorter[] EMPTY_ARRAY = new Sorter[0];

  Comparator<?> getComparator();

  boolean isVisible();

  String getName();

  /** Orders nodes by their presentable text, ignoring case. */
  Sorter ALPHA_SORTER = new Sorter() {
    @Override public Comparator<?> getComparator() {
      return Comparator.comparing((Object o) -> {
        String text = o instanceof TreeElement ? ((TreeElement)o).getPresentation().getPresentableText() : String.valueOf(o);
        return text == null ? "" : text.toLowerCase(java.util.Locale.ROOT);
      });
    }

    @Override public boolean isVisible() { return true; }

    @Override public String getName() { return "ALPHA_COMPARATOR"; }
  };
}
