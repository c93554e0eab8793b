/*
 * Supplies the C++ file type, language and naming rules that the shared new-file flow uses when it
 * creates sources and headers. Extensions come straight from the caller's preferences, the project
 * counts as loaded once the cache's first update finishes, and header guards are built from the
 * file name alone.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileLangBackendHandler
import com.jetbrains.cidr.radler.protocol.RadCacheState
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import java.io.File

// deals with creation of C++ source/headers in project
internal class RadNewFileLangBackendHandler : OCNewFileLangBackendHandler {

    /**
     * Reports false until the C++ cache state has finished its first update.
     */
    override fun isProjectLoaded(project: Project): Boolean =
        RadCacheState.getInstance(project).isInitialUpdateFinished

    override fun getVirtualFile(file: PsiFile): VirtualFile? =
        file.virtualFile

    /**
     * Nothing further happens to the created file here.
     */
    override fun handleCreatedFile(file: PsiFile) = Unit

    override fun getFileType(): LanguageFileType =
        CppSourceFileType

    override fun getLanguage(): Language =
        CppLanguage.INSTANCE

    override fun isCppFileExtension(extension: String, project: Project): Boolean =
        OCFileTypeHelpers.isCppFile(extension)

    /**
     * Ignores the sample file and returns the preferences unchanged, so either value can be null.
     */
    override fun determineExtensions(sampleFile: PsiFile, preferredSourceExt: String?, preferredHeaderExt: String?): Couple<String?> =
        Couple.of(preferredSourceExt, preferredHeaderExt)

    /**
     * Drops the directories, then joins the name's words with underscores and upper-cases the
     * result. For example, "src/widget.h" becomes "WIDGET_H".
     */
    override fun getHeaderGuardStylePattern(filePath: String, project: Project): String {
        val fileName = File(filePath).name
        val words = StringUtil.getWordsIn(fileName)
        return StringUtil.toUpperCase(StringUtil.join(words, "_"))
    }
}
