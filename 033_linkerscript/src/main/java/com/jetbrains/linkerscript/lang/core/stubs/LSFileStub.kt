package com.jetbrains.linkerscript.lang.core.stubs

import com.intellij.psi.stubs.PsiFileStubImpl
import com.intellij.psi.tree.IStubFileElementType
import com.jetbrains.linkerscript.lang.LSLanguage
import com.jetbrains.linkerscript.lang.core.psi.LSFile

/**
 * Stub of a linker script file. It holds nothing but the file; its [Type] is the root element type
 * that parsing and stubs share.
 */
class LSFileStub(file: LSFile?) : PsiFileStubImpl<LSFile>(file) {

  object Type : IStubFileElementType<LSFileStub>(LSLanguage) {
    override fun getStubVersion(): Int = 1

    override fun getExternalId(): String = "linkerscript.file"
  }
}
