// Stand-in for the host platform's IStubFileElementType: a file root type whose files may keep stubs (none are built here).
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.stubs.PsiFileStub;

public class IStubFileElementType<T extends PsiFileStub<?>> extends IFileElementType {
  public IStubFileElementType(Language language) { super(language); }

  public IStubFileElementType(String debugName, Language language) { super(debugName, language); }

  public int getStubVersion() { return 0; }

  public String getExternalId() { return getLanguage().getID() + ".file"; }
}
