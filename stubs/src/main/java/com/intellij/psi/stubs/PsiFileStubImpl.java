// Stand-in for the host platform's PsiFileStubImpl: a file stub holding its file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;

public class PsiFileStubImpl<T extends PsiFile> implements PsiFileStub<T> {
  private final T file;

  public PsiFileStubImpl(T file) { this.file = file; }

  @Override public T getPsi() { return file; }
}
