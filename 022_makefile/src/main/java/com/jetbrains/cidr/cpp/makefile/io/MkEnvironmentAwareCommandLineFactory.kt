/*
 * Implements MkCommandLineFactory for any object that knows its CPPEnvironment by delegating to
 * CPPBuildUtil.buildCommandLine. Companion converters turn a CPPEnvironment or an
 * MkEnvironmentAware into a factory.
 */
package com.jetbrains.cidr.cpp.makefile.io

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Path

interface MkEnvironmentAwareCommandLineFactory : MkEnvironmentAware, MkCommandLineFactory {
    override fun buildCommandLine(
            envExecutablePath: String, localWorkDirectory: Path, parameters: List<MkParsedArg>,
            additionalEnvironment: Map<String, String>,
            usePty: Boolean
    ): GeneralCommandLine {
        // Parsed arguments are unboxed to plain strings before delegation; the environment, path,
        // directory, extra variables and PTY flag pass through as given.
        return CPPBuildUtil.buildCommandLine(environment, envExecutablePath, localWorkDirectory,
                parameters.map { it.unbox() }, true,
                                             additionalEnvironment, usePty)
    }

    companion object {
        fun CPPEnvironment.asCommandLineFactory(): MkCommandLineFactory = object : MkEnvironmentAwareCommandLineFactory {
            override val environment: CPPEnvironment = this@asCommandLineFactory
        }

        /**
         * Returns the receiver itself when it already is a factory, so its own buildCommandLine
         * stays in effect; otherwise a new factory wraps its environment.
         */
        fun MkEnvironmentAware.asCommandLineFactory(): MkCommandLineFactory = if (this is MkCommandLineFactory) {
            this
        } else {
            environment.asCommandLineFactory()
        }
    }
}
