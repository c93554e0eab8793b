/*
 * Adds the platform's name-identifier contract to named elements, so they expose their name token.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.psi.PsiNameIdentifierOwner

interface LSNameIdentifierOwner : LSNamedElement, PsiNameIdentifierOwner
