package com.jetbrains.linkerscript.lang.core.psi;

import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSSectionAddressType extends LSElement {

  @Nullable
  LSExprBase getExprBase();

  @Nullable
  LSSectionDirective getSectionDirective();

}
