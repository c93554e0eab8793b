@file:JvmName("LSFoldingBuilderKt")

package com.jetbrains.linkerscript.ide.folding

import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*

/* pseudo internal */
val COLLAPSED_BY_DEFAULT =
    TokenSet.create(MEMORY_COMMAND, SECTIONS_COMMAND, OUTPUT_SECTION_DESCRIPTION, PHDRS_COMMAND)
