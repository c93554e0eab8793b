// Stand-in for the host platform's MacroFilter: decides which macros a macros dialog offers.
package com.intellij.ide.macro;

public abstract class MacroFilter {
  public static final String EP_NAME = "com.intellij.macroFilter";

  public abstract boolean accept(Macro macro);
}
