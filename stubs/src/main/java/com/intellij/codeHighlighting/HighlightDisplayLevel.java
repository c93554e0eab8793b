// Stand-in for the host platform's HighlightDisplayLevel: the default severity an inspection is shown with.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;

public class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel(HighlightSeverity.WEAK_WARNING);

  private final HighlightSeverity mySeverity;

  public HighlightDisplayLevel(HighlightSeverity severity) { mySeverity = severity; }

  public HighlightSeverity getSeverity() { return mySeverity; }

  @Override public String toString() { return mySeverity.toString(); }
}
