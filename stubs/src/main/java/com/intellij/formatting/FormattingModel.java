// Stand-in for the host platform's FormattingModel: the root block of a file to format, and the file.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;

public interface FormattingModel {
  Block getRootBlock();

  PsiFile getFile();
}
