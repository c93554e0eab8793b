/*
 * Provides an interface that exposes a CPPEnvironment, plus companion helpers built on it. One
 * helper wraps an environment in an anonymous instance, and two give MinGW and Cygwin shortcuts.
 * createProcess launches a parsed command on the environment's host machine. It takes extra
 * environment variables from the provider, builds the command line through a factory, sets the
 * default charset and build environment, and hands the line to the host machine. By default the
 * factory is the receiver itself when it is already a factory, and otherwise one built from its
 * environment.
 */
package com.jetbrains.cidr.cpp.makefile.io

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessNotCreatedException
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwareCommandLineFactory.Companion.asCommandLineFactory
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.getProcessEnvironment
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgs
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Path

interface MkEnvironmentAware {
    val environment: CPPEnvironment

    companion object {
        /**
         * Anonymous implementation that only holds the given environment.
         */
        fun MkEnvironmentAware(environment: CPPEnvironment) = object : MkEnvironmentAware {
            override val environment: CPPEnvironment = environment
        }

        internal inline val MkEnvironmentAware.isMinGw get() = environment.isMinGW

        internal inline val MkEnvironmentAware.isCygwin get() = environment.isCygwin

        @Throws(ExecutionException::class, ProcessNotCreatedException::class)
        internal fun MkEnvironmentAwareProcessEnvironmentProvider.createProcess(
                argv: List<MkParsedArg>,
                localWorkDirectory: Path,
                decodeAnsiEscape: Boolean = false,
                usePty: Boolean = false,
                splitLines: Boolean = true,
                commandLineFactory: MkCommandLineFactory = asCommandLineFactory()
        ): BaseProcessHandler<out Process> {
            // The provider's extra variables are both logged and passed to the factory.
            val additionalEnvironment = getProcessEnvironment(this)
            val logger = Logger.getInstance(MkEnvironmentAware::class.java)
            logger.info("${additionalEnvironment} Running external process: \"${MkParsedArgs.getRawCommand(argv)}\"")
            // argv[0] is the executable and the rest are parameters, so argv must be non-empty;
            // for example, [make, -C, out] gives executable "make" and parameters [-C, out], while
            // an empty list throws IndexOutOfBoundsException here.
            val line = commandLineFactory.buildCommandLine(argv[0].unbox(),
                                                           localWorkDirectory,
                                                           argv.subList(1, argv.size),
                                                           additionalEnvironment,
                                                           usePty)
                       .withCharset(defaultCharset)
            // Applied to the finished line, after the factory's own environment handling.
            CPPBuildUtil.setAdditionalBuildEnvironment(line)

            // decodeAnsiEscape, usePty and splitLines are forwarded unchanged to the host machine.
            val handler = environment.hostMachine.createProcess(line,
                                                                          decodeAnsiEscape,
                                                                          usePty,
                                                                          true,
                                                                          splitLines)
            return handler
        }
    }
}
