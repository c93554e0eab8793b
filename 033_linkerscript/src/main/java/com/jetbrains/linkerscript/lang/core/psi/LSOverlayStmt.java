package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * OVERLAY statement: optional start address, colon, options and the braced overlay sections.
 */
public interface LSOverlayStmt extends LSElement {

  @Nullable
  LSAtExpr getAtExpr();

  @Nullable
  LSExprBase getExprBase();

  @NotNull
  List<LSOverlaySectionDescription> getOverlaySectionDescriptionList();

  @Nullable
  PsiElement getColon();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getNocrossrefs();

  @NotNull
  PsiElement getOverlay();

  @Nullable
  PsiElement getRbrace();

}
