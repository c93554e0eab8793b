// Stand-in for the host platform's MacroManager: expands the $Name$ macros registered as com.intellij.macro.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import stubs.host.Host;

import java.util.List;

public final class MacroManager {
  private static final MacroManager INSTANCE = new MacroManager();

  public static MacroManager getInstance() { return INSTANCE; }

  public List<Macro> getMacros() { return Host.extensions("com.intellij.macro", null); }

  /** [str] with each registered $Name$ replaced by its value; a macro without a value is left as written. */
  public String expandSilentMacros(String str, boolean firstQueueExpand, DataContext dataContext) throws Macro.ExecutionCancelledException {
    if (str == null) return null;
    for (Macro macro : getMacros()) {
      String name = "$" + macro.getName() + "$";
      if (!str.contains(name)) continue;
      String value = macro.expand(dataContext);
      if (value != null) str = str.replace(name, value);
    }
    return str;
  }
}
