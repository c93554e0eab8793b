// Stand-in for the C/C++ engine's ClangErrorsAnnotatorPass: only its report of diagnostics that were not shown.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiFile;

public final class ClangErrorsAnnotatorPass {
  private static final Logger LOG = Logger.getInstance(ClangErrorsAnnotatorPass.class);

  private ClangErrorsAnnotatorPass() { }

  public static void reportSuppressed(PsiFile file, ClangDiagnostic diagnostic) {
    LOG.info("suppressed clang diagnostic in " + file.getName() + ": " + diagnostic.getMessage());
  }
}
