/*
 * Tells the IDE whether a name is a linker script keyword or a valid identifier, by lexing the
 * whole name and checking the single token type it produces.
 */
package com.jetbrains.linkerscript.ide.refactoring

import com.intellij.lang.refactoring.NamesValidator
import com.intellij.openapi.project.Project
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LS_KEYWORDS

class LSNamesValidator : NamesValidator {
    override fun isKeyword(name: String, project: Project?): Boolean {
        val type = name.getLexerType()
        return type in LS_KEYWORDS
    }

    override fun isIdentifier(name: String, project: Project?): Boolean {
        val type = name.getLexerType()
        // A name that lexes as one string literal is also accepted.
        return type == LSElementTypes.IDENTIFIER || type == LSElementTypes.STRING_LITERAL
    }
}
