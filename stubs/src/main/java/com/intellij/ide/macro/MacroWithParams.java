// Stand-in for the host platform's MacroWithParams: a macro that takes arguments, as $Name(arg)$.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;

public interface MacroWithParams {
  String expand(DataContext dataContext, String... args) throws Macro.ExecutionCancelledException;
}
