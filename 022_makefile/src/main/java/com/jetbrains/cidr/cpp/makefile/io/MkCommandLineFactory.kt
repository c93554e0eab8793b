/*
 * Builds a GeneralCommandLine from an executable path, a working directory, parsed arguments,
 * extra environment variables and a PTY flag.
 */
package com.jetbrains.cidr.cpp.makefile.io

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.nio.file.Path

interface MkCommandLineFactory {
    fun buildCommandLine(
            envExecutablePath: String, localWorkDirectory: Path, parameters: List<MkParsedArg>,
            additionalEnvironment: Map<String, String>,
            usePty: Boolean
    ): GeneralCommandLine
}
