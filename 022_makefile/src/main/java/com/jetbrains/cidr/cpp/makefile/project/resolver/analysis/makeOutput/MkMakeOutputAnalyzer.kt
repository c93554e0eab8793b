package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.encoding.EncodingManager
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwareCommandLineFactory.Companion.asCommandLineFactory
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MakefileProjectAnalyzerStage
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakeExecutionError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkAnalysisMessageAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.runMake
import com.jetbrains.cidr.cpp.makefile.tool.MakeSwitchBuilder
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.util.CPPPropertiesProvider.Companion.asPropertiesProvider
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.SendChannel

/**
 * The output-parsing analysis: make runs the build target without building (`--just-print --print-directory
 * --keep-going --always-make`, then the user's switches) in the build directory, and the parser turns each line it
 * prints into compilation commands in the directories make was in.
 */
internal class MkMakeOutputAnalyzer(
  private val resolverState: MakefileResolverState,
  private val stageListener: MakefilePipelineStageListener,
) : MakefileProjectAnalyzerStage, MkEnvironmentAware {
  override val type: MakefileProjectAnalyzerStage.Type = MakefileProjectAnalyzerStage.Type.OUTPUT_PARSING
  override val listener = stageListener
  override val environment: CPPEnvironment get() = resolverState.environment

  override suspend fun analyze(analyzerOutput: SendChannel<MakefileAnalysisMessage>) {
    currentCoroutineContext().ensureActive()
    val settings = resolverState.executionSettings
    val workDirectory = resolverState.projectPath.resolve(settings.buildDirectory).normalize()
    val switches = MakeSwitchBuilder.getInstance()
      .withJustPrint().withPrintDirectory().withKeepGoing().withAlwaysMake()
      .withSwitches(ParametersListUtil.parse(settings.switches))
      .build()
    val provider = MkEnvironmentAwareProcessEnvironmentProvider.asProcessEnvironmentProvider(
      resolverState, EncodingManager.getInstance().defaultConsoleEncoding)
    val process = provider.runMake(workDirectory, null, listOf(settings.buildTarget), switches, environment.asCommandLineFactory())
    val stdout = StringBuilder()
    val stderr = StringBuilder()
    process.addProcessListener(object : ProcessAdapter() {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        val type = ProcessOutputType.tryCast(outputType) ?: return
        when (type) {
          ProcessOutputType.STDOUT -> stdout.append(event.text)
          ProcessOutputType.STDERR -> stderr.append(event.text)
        }
        stageListener.onOutput(event.text, type)
      }
    })
    process.startNotify()
    process.waitFor()
    currentCoroutineContext().ensureActive()

    val lexer = MkProjectModelLexer(resolverState.projectPath, environment,
                                    { path, env -> OCCompilerResolver.resolve(resolverState.project, path, env) },
                                    System.getProperties().entries.associate { it.key.toString() to it.value.toString() }.asPropertiesProvider())
    val envWorkDirectory = MkEnvironmentAwarePathMapper.asPathMapper(environment).toEnvPath(workDirectory).value
    coroutineScope {
      MkProjectModelParser(lexer, envWorkDirectory).parse(this, stdout.lineSequence().filter { it.isNotBlank() }, analyzerOutput)
    }
    for (line in stderr.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }) {
      for (result in lexer.lexStderr(line)) {
        if (result is MkAnalysisMessageAware) analyzerOutput.send(result.toAnalysisMessage())
      }
    }
    val exitCode = process.exitCode ?: -1
    if (exitCode != 0) analyzerOutput.send(MakeExecutionError(exitCode))
  }
}
