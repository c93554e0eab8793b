// Stand-in for the host platform's SearchUtil: text with the searched part set apart.
package com.intellij.ide.ui.search;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

public final class SearchUtil {
  private SearchUtil() { }

  /** Appends [text] to [component]; its parts that match [filter] (ignoring case) are bold. */
  public static void appendFragments(String filter, String text, int style, Color foreground, Color background, SimpleColoredComponent component) {
    SimpleTextAttributes plain = new SimpleTextAttributes(background, foreground, null, style);
    if (filter == null || filter.isEmpty()) {
      component.append(text, plain);
      return;
    }
    SimpleTextAttributes bold = new SimpleTextAttributes(background, foreground, null, style | SimpleTextAttributes.STYLE_BOLD);
    String lower = text.toLowerCase();
    String f = filter.toLowerCase();
    int from = 0;
    int at;
    while ((at = lower.indexOf(f, from)) >= 0) {
      if (at > from) component.append(text.substring(from, at), plain);
      component.append(text.substring(at, at + f.length()), bold);
      from = at + f.length();
    }
    if (from < text.length()) component.append(text.substring(from), plain);
  }
}
