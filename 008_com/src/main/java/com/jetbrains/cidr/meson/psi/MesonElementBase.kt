/*
 * Base class giving Meson PSI nodes AST-backed behavior and the MesonElement marker.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode

open class MesonElementBase(node: ASTNode) : ASTWrapperPsiElement(node), MesonElement
