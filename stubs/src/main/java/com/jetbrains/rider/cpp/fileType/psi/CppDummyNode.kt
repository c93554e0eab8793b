// Stand-in for the frontend's placeholder PSI node of a C++ file: a span of text that the backend knows more about.
package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode

class CppDummyNode(node: ASTNode) : ASTWrapperPsiElement(node)
