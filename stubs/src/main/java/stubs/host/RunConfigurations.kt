// The host stand-in's running of run configurations: a CMake target is loaded and built with the project's CMake and
// its executable run; a test configuration's output (its stdout and stderr apart) goes through its framework's converter
// into a test tree, which is finished and printed when the run ends. A configuration of a type whose producer makes
// configurations for files is made for the project's file TARGET, and runs as the platform runs one: checked, its
// before-run tasks, then its state's process (a test configuration made so runs as those of its type).
// A configuration of a build target of another build system (made when its project loaded) builds the target, and runs
// the program that its build system's context gives: where none is chosen, the file the target names, as a person
// picks it in the configuration's editor.
package stubs.host

import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.testframework.TestConsoleProperties
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter
import com.intellij.execution.testframework.sm.runner.SMTestProxy
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkDetector
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData

object RunConfigurations {
  /** How a run ended: the exit code (-1 when it could not start), all it printed, and a test run's console. */
  class Result(val exitCode: Int, val output: String, val console: SMTRunnerConsoleView?)

  private fun log(message: String) = println("[host] $message")

  /**
   * A new configuration of the type [typeId] for the CMake target [target], running the tests [pattern] when given;
   * the type "tests" is that of the test framework whose detector knows the target as its tests.
   */
  @JvmStatic fun create(project: Project, typeId: String, target: String, pattern: String?): RunConfiguration? {
    val type = (if (typeId == "tests") detectTestType(project, target) else ConfigurationTypeUtil.findConfigurationType(typeId))
               ?: return null.also { log("no run configuration type $typeId for $target") }
    if (producers(type).isNotEmpty() && java.io.File(project.basePath, target).isFile) return createFromFile(project, type, target)
    com.intellij.execution.RunManager.getInstance(project).allConfigurationsList.firstOrNull {
      it is com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration && it.type == type && it.name == target
    }?.let { return it }
    val configuration = type.configurationFactories.first().createTemplateConfiguration(project)
    configuration.name = target
    (configuration as? CMakeAppRunConfiguration)?.targetName = target
    if (pattern != null) (configuration as? CidrTestRunConfiguration)?.testData?.let {
      it.testMode = CidrTestRunConfigurationData.Mode.PATTERN
      it.testPattern = pattern
    }
    return configuration
  }

  private fun detectTestType(project: Project, targetName: String): ConfigurationType? {
    val workspace = CMakeProject.getInstance(project)
    if (!workspace.isInitialized && !workspace.reload()) return null
    val helper = CMakeBuildConfigurationHelper(project)
    val target = helper.findTarget(targetName) ?: return null
    val type = CidrTestFrameworkDetector.EP_NAME.extensionList.firstOrNull { it.hasTestConfiguration(target, helper) }?.testConfigurationType
    log("target $targetName holds " + (type?.let { "tests of ${it.displayName}" } ?: "no tests a detector knows"))
    return type
  }

  @JvmStatic fun run(configuration: RunConfiguration): Result {
    val project = configuration.project
    if (configuration !is CMakeAppRunConfiguration && configuration is com.intellij.execution.configurations.RunProfile) return runProfile(configuration)
    if (configuration is com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationType.Configuration) return runTarget(configuration)
    if (configuration !is CMakeAppRunConfiguration) return Result(-1, "", null).also { log("cannot run ${configuration.name} here") }
    configuration.executableData?.let { return runProgram(configuration, it.path) }
    val workspace = CMakeProject.getInstance(project)
    if (!workspace.isInitialized && !workspace.reload()) return Result(-1, "", null)
    val target = CMakeTargetRunConfigurationBinder.INSTANCE.getTarget(configuration)
                 ?: return Result(-1, "", null).also { log("no CMake target ${configuration.targetName} in ${project.name}") }
    val buildConfiguration = CMakeBuildConfigurationHelper(project).getDefaultConfiguration(target)
    buildFails(project, buildConfiguration.configurationGenerationDir, target.name)?.let { return it }
    return runCommand(configuration, listOf(buildConfiguration.productFile.path), buildConfiguration.productFile.parentFile)
  }

  /** Builds [target] (clean: cleans) in the generation folder [dir] with the project's CMake, telling the build
   *  listeners: how the run ended when the build failed, else null. */
  @JvmStatic @Throws(com.intellij.execution.ExecutionException::class)
  fun buildFails(project: Project, dir: java.io.File, target: String): Result? {
    val listeners = project.messageBus.syncPublisher(com.jetbrains.cidr.execution.build.CidrBuildListener.TOPIC)
    val event = com.jetbrains.cidr.execution.build.CidrBuildEvent(project)
    listeners.beforeStarted(event)
    val build = CMakeProject.getInstance(project).cmakeCommandLine("--build", dir.path, "--target", target).withRedirectErrorStream(true).createProcess()
    val buildOutput = build.inputStream.bufferedReader().readText()
    val succeeded = build.waitFor() == 0
    listeners.afterFinished(event, com.jetbrains.cidr.execution.build.CidrBuildResult(succeeded))
    return if (!succeeded) Result(-1, buildOutput, null).also { log("FAILED to build $target:\n$buildOutput") } else null
  }

  /** Runs [program] with the configuration's parameters (and its tests' arguments) in [workDir]; a test
   *  configuration's output goes through its converter (its run fails when the program fails before it reports a
   *  test), other output is printed and checked for sanitizer reports. */
  private fun runCommand(configuration: CMakeAppRunConfiguration, program: List<String>, workDir: java.io.File): Result {
    val project = configuration.project
    val testData = (configuration as? CidrTestRunConfiguration)?.testData
    val command = program +
                  configuration.programParameters.orEmpty().split(' ').filter { it.isNotEmpty() } +
                  testData?.testArguments.orEmpty()
    log("running ${configuration.name}: ${command.joinToString(" ")}")
    var console: SMTRunnerConsoleView? = null
    val converter = testData?.let {
      val properties = TestConsoleProperties(configuration.type.displayName, project)
      console = SMTRunnerConsoleView(properties)
      it.createOutputToGeneralTestEventsConverter<OutputToGeneralTestEventsConverter>(properties, console).apply {
        processor = GeneralIdBasedToSMTRunnerEventsConvertor(project, console!!.resultsViewer.testsRootNode, properties.testFrameworkName)
        onStartTesting()
      }
    }
    val process = ProcessBuilder(command).directory(workDir).apply { environment().putAll(Sanitizers.options()) }.start()
    val output = StringBuffer()
    fun read(stream: java.io.InputStream, type: com.intellij.openapi.util.Key<*>) = stream.reader().use { reader ->
      val buffer = CharArray(4096)
      while (true) {
        val n = reader.read(buffer)
        if (n < 0) break
        val text = String(buffer, 0, n)
        output.append(text)
        if (converter != null) converter.process(text, type) else print(text)
      }
    }
    val stderr = Thread { read(process.errorStream, ProcessOutputTypes.STDERR) }.apply { start() }
    read(process.inputStream, ProcessOutputTypes.STDOUT)
    stderr.join()
    val exitCode = process.waitFor()
    converter?.flushBufferOnProcessTermination(exitCode)
    converter?.processor?.onFinishTesting()
    console?.resultsViewer?.testsRootNode?.takeIf { exitCode != 0 && it.children.isEmpty() }?.state = SMTestProxy.State.FAILED
    console?.let { printTree(it.resultsViewer.testsRootNode, "") }
    testData?.testLocator?.let { locator -> console?.let { printLocations(it.resultsViewer.testsRootNode, locator, project) } }
    log("${configuration.name} ended with exit code $exitCode")
    if (converter == null) Sanitizers.report(project, output.toString(), workDir)
    return Result(exitCode, output.toString(), console)
  }

  /** A configuration that runs a program of its own (such as ctest) instead of its target's executable: the project is
   *  loaded and its build target (all unless it names one) built, then the program runs with its macros expanded, in
   *  its working directory (the generation folder unless it names one). */
  private fun runProgram(configuration: CMakeAppRunConfiguration, program: String): Result {
    val project = configuration.project
    val workspace = CMakeProject.getInstance(project)
    if (!workspace.isInitialized && !workspace.reload()) return Result(-1, "", null)
    val generationDir = workspace.configuration.configurationGenerationDir
    val buildTarget = configuration.explicitBuildTargetName ?: "all"
    buildFails(project, generationDir, buildTarget)?.let { return it }
    val context = com.intellij.openapi.actionSystem.impl.SimpleDataContext.getProjectContext(project)
    val macros = com.intellij.ide.macro.MacroManager.getInstance()
    val workDir = configuration.workingDirectory?.let { java.io.File(macros.expandSilentMacros(it, true, context)) } ?: generationDir
    return runCommand(configuration, listOf(macros.expandSilentMacros(program, true, context)), workDir)
  }

  private fun producers(type: ConfigurationType) =
    com.intellij.execution.actions.RunConfigurationProducer.getProducers().filter { it.configurationFactory.type == type }

  /** A configuration of [type] for the file [path] of the project, made by the type's producers as the file's context
   *  menu makes it (else as the first of its gutter's run markers that they make one for), added to the run manager and
   *  selected; null when no producer makes one for the file. */
  private fun createFromFile(project: Project, type: ConfigurationType, path: String): RunConfiguration? {
    val file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(java.nio.file.Paths.get(project.basePath!!).resolve(path))
    val psiFile = file?.let { com.intellij.psi.PsiManager.getInstance(project).findFile(it) } ?: return null.also { log("no file $path in ${project.name}") }
    val places = (sequenceOf<com.intellij.psi.PsiElement>(psiFile) + stubs.host.psi.LanguageSupport.markedForRun(psiFile)).distinct()
    val settings = places.firstNotNullOfOrNull { place ->
      producers(type).firstNotNullOfOrNull { it.createConfigurationFromContext(com.intellij.execution.actions.ConfigurationContext(place)) }
    }
                   ?: return null.also { log("no ${type.displayName} configuration for $path") }
    com.intellij.execution.RunManagerEx.getInstanceEx(project).addConfiguration(settings)
    com.intellij.execution.RunManager.getInstance(project).selectedConfiguration = settings
    return settings.configuration
  }

  /** Runs a configuration that makes its own run state: it is checked, the before-run tasks that registered providers
   *  make for it are performed in order (one that fails stops the run), and its state's process runs to its end. */
  private fun runProfile(configuration: RunConfiguration): Result {
    val executor = com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance()
    val environment = com.intellij.execution.runners.ExecutionEnvironment(executor, null, configuration as com.intellij.execution.configurations.RunProfile, configuration.project)
    com.intellij.execution.impl.ExecutionManagerImpl.EXECUTION_SESSION_ID_KEY.set(environment, Any())
    try {
      configuration.checkConfiguration()
      val context = com.intellij.openapi.actionSystem.impl.SimpleDataContext.getProjectContext(configuration.project)
      for (provider in com.intellij.execution.BeforeRunTaskProvider.EP_NAME.extensionList) {
        val task = provider.createTask(configuration) ?: continue
        if (!task.isEnabled || !provider.canExecuteTask(configuration, task)) continue
        log("before ${configuration.name}: ${provider.name}")
        if (!provider.executeTask(context, configuration, environment, task)) return Result(-1, "", null).also { log("${provider.name} FAILED, ${configuration.name} does not run") }
      }
      val handler = environment.state?.execute(executor, null)?.processHandler ?: return Result(-1, "", null).also { log("nothing to run for ${configuration.name}") }
      return runHandler(configuration, handler)
    }
    catch (e: Exception) {
      log("cannot run ${configuration.name}: $e")
      return Result(-1, "", null)
    }
  }

  private fun runHandler(configuration: RunConfiguration, handler: com.intellij.execution.process.ProcessHandler): Result {
    val output = StringBuffer()
    handler.addProcessListener(object : com.intellij.execution.process.ProcessListener {
      override fun onTextAvailable(event: com.intellij.execution.process.ProcessEvent, outputType: com.intellij.openapi.util.Key<*>) {
        if (outputType != ProcessOutputTypes.SYSTEM) output.append(event.text)
        print(event.text)
      }
    })
    handler.startNotify()
    handler.waitFor()
    log("${configuration.name} ended with exit code ${handler.exitCode}")
    return Result(handler.exitCode ?: -1, output.toString(), null)
  }

  /** Builds the build target of [configuration] and runs its program, in the project's folder. */
  private fun runTarget(configuration: com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationType.Configuration): Result {
    val project = configuration.project
    val target = configuration.targetAndConfigurationData?.target ?: return Result(-1, "", null).also { log("no build target chosen for ${configuration.name}") }
    if (!BuildTargets.build(project, target, false)) return Result(-1, "", null)
    val executor = com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance()
    val launcher: com.jetbrains.cidr.cpp.execution.CLionLauncher = com.jetbrains.cidr.cpp.execution.compound.CidrCompoundLauncher(
      com.intellij.execution.runners.ExecutionEnvironment(executor, null, null, project), configuration)
    val context = configuration.context as? com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationContextBase
    if (configuration.executableData == null && context?.checkRunData(project, null, configuration.targetAndConfigurationData)?.hasProblems() == true) {
      configuration.executableData = com.jetbrains.cidr.execution.ExecutableData(java.io.File(launcher.projectBaseDir, target).path)
    }
    try {
      val (file, environment) = launcher.getRunFileAndEnvironment<com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment>()
      val commandLine = com.intellij.execution.configurations.GeneralCommandLine(file.path).withWorkDirectory(launcher.projectBaseDir)
      environment.prepare(commandLine, com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment.PrepareFor.RUN)
      log("running ${configuration.name}: ${file.path}")
      return runHandler(configuration, com.intellij.execution.process.OSProcessHandler(commandLine))
    }
    catch (e: com.intellij.execution.ExecutionException) {
      log("cannot run ${configuration.name}: ${e.message}")
      return Result(-1, "", null)
    }
  }

  /** Where each node of the tree under [node] leads, as navigating to its source would find it with [locator]. */
  private fun printLocations(node: SMTestProxy, locator: com.intellij.execution.testframework.sm.runner.SMTestLocator, project: Project) {
    val url = node.locationUrl
    if (url != null && url.contains("://")) {
      val locations = locator.getLocation(url.substringBefore("://"), url.substringAfter("://"), project,
                                          com.intellij.psi.search.GlobalSearchScope.allScope(project))
      val element = locations.firstOrNull()?.psiElement
      println("[tests] ${node.name} at $url -> " + when {
        locations.isEmpty() -> "no location"
        element == null -> "no code known"
        else -> "${element.containingFile?.name}:${element.textOffset}"
      })
    }
    for (child in node.children) printLocations(child, locator, project)
  }

  private fun printTree(node: SMTestProxy, indent: String) {
    println("[tests] $indent${node.name}: ${node.state}" + (node.duration?.let { " ($it ms)" } ?: ""))
    for (child in node.children) printTree(child, "$indent  ")
  }
}
