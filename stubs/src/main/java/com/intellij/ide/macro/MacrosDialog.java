// Stand-in for the host platform's MacrosDialog: only its macro filters.
package com.intellij.ide.macro;

import java.util.function.Predicate;

public final class MacrosDialog {
  private MacrosDialog() { }

  /** Would add a button to [textField] that inserts one of the macros [filter] accepts; this stand-in shows no macro dialog. */
  public static void addTextFieldExtension(com.intellij.ui.components.fields.ExtendableTextField textField, Predicate<? super Macro> filter,
                                           java.util.Map<String, String> userMacros) { }

  public static final class Filters {
    public static final Predicate<Macro> ALL = macro -> true;

    private Filters() { }
  }
}
