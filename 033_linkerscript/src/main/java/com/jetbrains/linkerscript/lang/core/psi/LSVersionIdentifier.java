/*
 * Represents a version identifier element whose only exposed child is a semicolon, null when
 * absent.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSVersionIdentifier extends LSElement {

  @Nullable
  PsiElement getSemiColon();

}
