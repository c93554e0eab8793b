/*
 * Tells external-system auto-import which linked makefile project a changed file belongs to, and
 * which makefiles to watch for a project. String paths are converted to Path objects; paths that
 * cannot be converted yield null or an empty list rather than an error. Only files recognized as
 * makefiles or makefile prototypes map to a project.
 */
package com.jetbrains.cidr.cpp.makefile.project

import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.io.CPPLocalPathFactory
import com.jetbrains.cidr.cpp.io.getPathOrNull
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.io.isAncestorOf
import com.jetbrains.cidr.cpp.makefile.io.isMakefile
import com.jetbrains.cidr.cpp.makefile.io.isMakefilePrototype
import com.jetbrains.cidr.cpp.makefile.io.isRegularFile
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.io.File
import java.nio.file.Path
import kotlin.io.path.pathString

class MakefileAutoImportAware : ExternalSystemAutoImportAware {

    override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? {
        val changedFileOrDirNioPath = CPPLocalPathFactory.getPathOrNull(changedFileOrDirPath) ?: return null
        return getAffectedExternalProjectPath(changedFileOrDirNioPath, project)?.pathString
    }

    private fun getAffectedExternalProjectPath(changedFileOrDir: Path, project: Project): Path? {
        // Any other changed file never triggers a reimport.
        if (!changedFileOrDir.isMakefile && !changedFileOrDir.isMakefilePrototype) return null
        val externalProjectPaths = MakefileUtil.linkedProjectSettings(project)
            .mapNotNull { it.externalProjectPath }
            .mapNotNull { CPPLocalPathFactory.getPathOrNull(it) }
        // If several linked projects match, the first matching entry in settings order wins.
        return externalProjectPaths.firstOrNull { it.isAncestorOf(changedFileOrDir) }
    }

    override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<@NlsSafe File> {
        if (projectPath == null) return emptyList()
        val projectNioPath = CPPLocalPathFactory.getPathOrNull(projectPath) ?: return emptyList()

        // The candidates are every known makefile name plus every prototype name, resolved in the
        // project directory; only those that are regular files are returned.
        val makefileSeq = MakefileUtil.MAKEFILE_NAMES.asSequence()
        val makefilePrototypeSeq = MakefileUtil.MAKEFILE_PROTOTYPE_NAMES.asSequence().map(MkParsedArg::value)

        return (makefileSeq + makefilePrototypeSeq)
            .map(projectNioPath::resolve)
            .filter { it.isRegularFile }
            .map { it.toFile() }
            .toList()
    }
}
