// Stand-in for the C/C++ engine's OCResolveUtil: the global symbols that a C/C++ file sees. The symbol tables are the
// engine's, built from preprocessed code; this stand-in has no such engine, so it knows no symbols.
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public final class OCResolveUtil {
  private OCResolveUtil() { }

  /** Hands each global symbol that [file] sees to [processor] until it returns false; false when it stopped. */
  public static boolean processGlobalSymbols(Project project, PsiFile file, Processor<OCSymbol> processor) {
    return true;
  }
}
