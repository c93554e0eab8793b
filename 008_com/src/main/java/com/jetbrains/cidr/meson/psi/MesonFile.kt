/*
 * PSI root of a Meson file, built by the parser definition's createFile; it reports the Meson file
 * type and carries the MesonElement marker.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.jetbrains.cidr.meson.MesonFileType
import com.jetbrains.cidr.meson.MesonLanguage

class MesonFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, MesonLanguage.getInstance()), MesonElement {
    override fun getFileType(): FileType {
        return MesonFileType.getInstance()
    }
}
