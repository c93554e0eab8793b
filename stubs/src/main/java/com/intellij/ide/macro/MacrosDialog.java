// Stand-in for the host platform's MacrosDialog: only its macro filters.
package com.intellij.ide.macro;

import java.util.function.Predicate;

public final class MacrosDialog {
  private MacrosDialog() { }

  public static final class Filters {
    public static final Predicate<Macro> ALL = macro -> true;

    private Filters() { }
  }
}
