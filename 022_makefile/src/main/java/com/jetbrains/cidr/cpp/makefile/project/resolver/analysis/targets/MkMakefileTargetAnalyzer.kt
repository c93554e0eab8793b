/*
 * Reads the build targets of one makefile and reports them as messages on the analyzer output
 * channel. A content reader runs against the project directory and the target environment, and
 * every buffer of process output it reads goes to the stage listener. A target provider wraps that
 * reader and reads targets from the build directory, with the user's make switches passed as extra
 * flags. Explicit targets are sent first, then implicit targets, then any reader errors.
 * Cancellation is checked before the work starts and again after the read.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MakefileProjectAnalyzerStage
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetExtractionFlags
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.isSuccessful
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.readTargets
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.contentReaders.MkDefaultMakefileContentReader
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.providers.MkDefaultMakefileTargetProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.BuildTarget
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.TargetsAnalyzerError
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Represents analyzer stage to get a list of build targets from a specific makefile.
 *
 */
internal class MkMakefileTargetAnalyzer(
    private val resolverState: MakefileResolverState,
    private val stageListener: MakefilePipelineStageListener
) : MakefileProjectAnalyzerStage, MkEnvironmentAware {
    override val type: MakefileProjectAnalyzerStage.Type = MakefileProjectAnalyzerStage.Type.BUILD_TARGETS
    override val listener = stageListener
    /**
     * Read from resolverState on every access rather than stored, so the current environment of
     * the resolver state is always used.
     */
    override val environment: CPPEnvironment get() = resolverState.environment

    override suspend fun analyze(analyzerOutput: SendChannel<MakefileAnalysisMessage>) {
        // ensureActive throws CancellationException if the coroutine was already cancelled, so no
        // reader or process is set up for a cancelled run.
        currentCoroutineContext().ensureActive()
        val processListener = object : ProcessAdapter() {
            override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
                // tryCast returns null for keys that are not a ProcessOutputType, and that output
                // is dropped, so the listener only sees typed stdout, stderr or system text.
                val output = ProcessOutputType.tryCast(outputType) ?: return
                stageListener.onOutput(event.text, output)
            }
        }
        val projectDirectory = resolverState.projectPath
        val contentReader = MkDefaultMakefileContentReader(
            localProjectDirectory = projectDirectory,
            targetEnvironment = environment,
            onBufferRead = processListener::onTextAvailable
        )
        val targetProvider = MkDefaultMakefileTargetProvider(contentReader)

        val executionConfiguration = resolverState.executionSettings
        // Path.resolve returns an absolute buildDirectory unchanged, and normalize removes dot
        // segments: for project /p and buildDirectory sub/../out, the result is /p/out.
        val makefileDirectory = projectDirectory
            .resolve(executionConfiguration.buildDirectory)
            .normalize()
        val errorHandler = MkMakefileTargetAnalyzerAnalyzeErrorHandlerClosure(analyzerOutput)
        // Splits the switches string the way a command line is split, so a quoted value containing
        // spaces stays one item: -j4 "A=x y" gives two items.
        val rawMakeSwitches = ParametersListUtil.parse(executionConfiguration.switches)
        // Only extraFlags is replaced; every other setting keeps its DEFAULT_FLAGS value.
        val targetExtractionFlags = MkTargetExtractionFlags.DEFAULT_FLAGS.copy(
            extraFlags = rawMakeSwitches
        )
        val readerResult = targetProvider.readTargets(
            makefileDirectory = makefileDirectory,
            targetExtractionFlags = targetExtractionFlags,
            errorHandler = errorHandler
        )
        // Checked again because reading can take a long time; a run cancelled during the read
        // sends no targets.
        currentCoroutineContext().ensureActive()
        // For explicit targets, isSpecial copies the phony flag.
        readerResult.targets.forEach { target ->
            analyzerOutput.send(
                BuildTarget(
                    name = target.name,
                    isSpecial = target.isPhony,
                    isImplicit = false
                )
            )
        }
        // Implicit targets come after explicit ones and are never marked special.
        readerResult.implicitTargets.forEach { target ->
            analyzerOutput.send(
                BuildTarget(
                    name = target.name,
                    isSpecial = false,
                    isImplicit = true
                )
            )
        }
        // Errors are sent only after every target, so targets that were read before a failure are
        // still delivered.
        if (!readerResult.isSuccessful()) {
            readerResult.errors.forEach { error ->
                analyzerOutput.send(TargetsAnalyzerError(error))
            }
            return
        }
    }
}
