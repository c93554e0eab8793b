/*
 * Abstract base that backs an element with its AST node through ASTWrapperPsiElement.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode

abstract class LSElementImpl(node: ASTNode) : ASTWrapperPsiElement(node), LSElement
