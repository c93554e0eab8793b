// Stand-in for the host platform's PsiWhiteSpace: a whitespace token.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement { }
