// Stand-in for the host platform's PsiRecursiveVisitor: marks visitors that walk whole subtrees.
package com.intellij.psi;

public interface PsiRecursiveVisitor { }
