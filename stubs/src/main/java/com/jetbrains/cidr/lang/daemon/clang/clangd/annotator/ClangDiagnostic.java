// Stand-in for the C/C++ engine's ClangDiagnostic: one diagnostic clangd reports for a file.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;

public final class ClangDiagnostic {
  private final String myCode;
  private final String myMessage;
  private final HighlightSeverity mySeverity;
  private final TextRange myRange;

  public ClangDiagnostic(String code, String message, HighlightSeverity severity, TextRange range) {
    myCode = code;
    myMessage = message;
    mySeverity = severity;
    myRange = range;
  }

  public String getCode() { return myCode; }

  public String getMessage() { return myMessage; }

  public HighlightSeverity getSeverity() { return mySeverity; }

  public TextRange getRange() { return myRange; }

  /** Whether clang could not find an included file ("pp_file_not_found"). */
  public boolean isFileNotFoundDiagnostic() { return "pp_file_not_found".equals(myCode); }
}
