/*
 * Defines the element type that binds each named node type to LSLanguage.
 */
package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.lang.LSLanguage

class LSElementType(name: String) : IElementType(name, LSLanguage)
