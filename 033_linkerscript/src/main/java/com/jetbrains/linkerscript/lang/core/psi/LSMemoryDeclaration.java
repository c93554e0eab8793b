package com.jetbrains.linkerscript.lang.core.psi;

import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSMemoryDeclaration extends LSElement {

  @Nullable
  LSIncludeCommand getIncludeCommand();

  @Nullable
  LSNamedMemoryDecl getNamedMemoryDecl();

}
