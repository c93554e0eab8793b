/*
 * Hands out a fresh MesonSyntaxHighlighter for every request, whatever the project or file, and
 * both may be null.
 */
package com.jetbrains.cidr.meson.highlighting

import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class MesonSyntaxHighlighterFactory : SyntaxHighlighterFactory() {
    override fun getSyntaxHighlighter(project: Project?, virtualFile: VirtualFile?): SyntaxHighlighter = MesonSyntaxHighlighter()
}
