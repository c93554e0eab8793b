/*
 * Expression wrapper whose only child of its own is an optional symbol assignment.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import org.jetbrains.annotations.Nullable;

public interface LSAssignmentExpr extends LSExprBase {

  @Nullable
  LSSymbolAssignment getSymbolAssignment();

}
