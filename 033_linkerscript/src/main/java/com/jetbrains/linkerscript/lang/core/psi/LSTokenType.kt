package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.lang.LSLanguage

/**
 * Token types built here belong to the linker script language.
 */
open class LSTokenType(debugName: String) : IElementType(debugName, LSLanguage)
