/*
 * Expression-base reference that keeps the inherited whole-file name lookup unchanged.
 */
package com.jetbrains.linkerscript.lang.core.resolve.ref

import com.jetbrains.linkerscript.lang.core.psi.LSExprBase

class LSExprBaseReferenceImpl(element: LSExprBase)
    : LSReferenceBase<LSExprBase>(element)
