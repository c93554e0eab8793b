// Stand-in for the host platform's PsiFileStub: the stub of a file (no stub index is built here).
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;

public interface PsiFileStub<T extends PsiFile> {
  T getPsi();
}
