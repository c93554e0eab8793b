// Stand-in for the rd platform's conversion of an IDE language to the protocol's language id.
package com.jetbrains.rd.lang

import com.intellij.lang.Language
import com.jetbrains.rd.ide.model.RdLanguage

/** The protocol's id of this language; the stand-in passes every language, by its id. */
fun Language.toRdLanguageOrThrow(): RdLanguage = RdLanguage(id)
