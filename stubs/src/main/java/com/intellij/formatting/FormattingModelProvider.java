// Stand-in for the host platform's FormattingModelProvider: a formatting model over a PSI file.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class FormattingModelProvider {
  public static FormattingModel createFormattingModelForPsiFile(PsiFile file, Block rootBlock, CodeStyleSettings settings) {
    return new FormattingModel() {
      @Override public Block getRootBlock() { return rootBlock; }

      @Override public PsiFile getFile() { return file; }
    };
  }
}
