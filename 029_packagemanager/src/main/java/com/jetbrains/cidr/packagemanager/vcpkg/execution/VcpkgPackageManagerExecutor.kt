package com.jetbrains.cidr.packagemanager.vcpkg.execution

import com.fasterxml.jackson.databind.node.ArrayNode
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.commandline.CommandLineProcessListener
import com.jetbrains.cidr.packagemanager.commandline.NumericalRatioProgressParser
import com.jetbrains.cidr.packagemanager.commandline.PackageProvidesTargetsStateMachine
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgRunner
import com.jetbrains.cidr.packagemanager.vcpkg.manifest.VcpkgManifestManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVCPKGService
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VCPKGPackageManagerTextUtils
import com.jetbrains.cidr.packagemanager.vcpkg.windows.CMakeHintsView
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Runs the command lines of one package manager for one project: vcpkg itself, its bootstrap script and git. Each run
 * gets an execution id, under which its whole output is kept in the manager's console.
 */
class VcpkgPackageManagerExecutor(val packageManager: VCPKGPackageManager, val project: Project) : Disposable {
  companion object {
    private val executionIds = AtomicLong()
  }

  @Volatile private var disposed = false

  val manifestManager: VcpkgManifestManager
    get() = ManifestVCPKGService.getInstance(project).manifestManager

  /**
   * Runs a command line under [indicator] (when given) and gives its output; a failed start, a non-zero exit code or a
   * timeout is the problem, with the whole output.
   */
  fun runner(indicator: ProgressIndicator?): VcpkgRunner = { builder -> run(builder, indicator) }

  private fun run(builder: ProcessCommandLineBuilder, indicator: ProgressIndicator?): CallEngineStatus<String> {
    val executionId = builder.executionId ?: executionIds.incrementAndGet()
    if (disposed) return CallEngineStatus(problem = VcpkgExecutionFail("The package manager is removed", null), executionId = executionId)
    val commandLine = commandLine(builder)
    val output = StringBuilder()
    record(executionId, "> ${commandLine.commandLineString}\n")
    val handler = try {
      OSProcessHandler(commandLine)
    }
    catch (e: ExecutionException) {
      record(executionId, "${e.message}\n")
      return CallEngineStatus(problem = VcpkgExecutionFail(e.message ?: e.toString(), e.toString()), executionId = executionId)
    }
    builder.processListeners.forEach { handler.addProcessListener(it) }
    handler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        synchronized(output) { output.append(event.text) }
        record(executionId, event.text)
      }
    })
    handler.startNotify()
    val deadline = builder.timeMilliseconds?.let { System.currentTimeMillis() + it }
    while (!handler.waitFor(100)) {
      if (indicator?.isCanceled == true || disposed || deadline != null && System.currentTimeMillis() > deadline) {
        handler.destroyProcess()
        handler.waitFor(TimeUnit.SECONDS.toMillis(5))
        return CallEngineStatus(problem = VcpkgExecutionFail("Stopped: ${commandLine.commandLineString}", synchronized(output) { output.toString() }),
                                executionId = executionId)
      }
    }
    val text = synchronized(output) { output.toString() }
    val exitCode = handler.exitCode ?: -1
    return if (exitCode == 0) CallEngineStatus(text, executionId = executionId)
    else CallEngineStatus(problem = VcpkgExecutionFail(shortError(text, exitCode), text), executionId = executionId)
  }

  private fun shortError(output: String, exitCode: Int): String =
    output.lineSequence().map { it.trim() }.firstOrNull { it.startsWith("error", ignoreCase = true) }
    ?: output.lineSequence().map { it.trim() }.lastOrNull { it.isNotEmpty() }
    ?: "Exit code $exitCode"

  private fun commandLine(builder: ProcessCommandLineBuilder): GeneralCommandLine {
    val root = packageManager.path.toAbsolutePath()
    val exe = when (builder.commandLineType) {
      ProcessCommandLineType.VCPKG -> packageManager.executablePath.toAbsolutePath().toString()
      ProcessCommandLineType.BOOTSTRAP -> root.resolve(if (SystemInfo.isWindows) "bootstrap-vcpkg.bat" else "bootstrap-vcpkg.sh").toString()
      ProcessCommandLineType.GIT -> "git"
    }
    return GeneralCommandLine(listOf(exe) + builder.parameters)
      .withWorkDirectory(builder.workDirectory ?: root.toFile())
      .withEnvironment(builder.additionalEnvironment)
      .withEnvironment("VCPKG_ROOT", root.toString())
      .also { if (builder.isForcedNinjaCMake) it.withEnvironment("VCPKG_FORCE_SYSTEM_BINARIES", "1") }
  }

  private fun record(executionId: Long, text: String) {
    runInEdt { PackageManagerConsolesService.getInstance(project).getConsole(packageManager).print(executionId, text) }
  }

  /**
   * Installs the packages (for [triplet], or vcpkg's default one) in classic mode, then lists the packages again. The
   * result is the "provides CMake targets" text that vcpkg prints for them.
   */
  fun installPackages(packages: List<DisplayableDependencyPackage>, triplet: String?): TaskBuilder<String> =
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, "Installing ${packages.joinToString { it.name }}")
      .task { indicator ->
        val targets = PackageProvidesTargetsStateMachine()
        val names = packages.map { pkg -> (pkg as? VCPKGTripletPackage)?.let { "${it.name}:${it.triplet}" } ?: triplet?.let { "${pkg.name}:$it" } ?: pkg.name }
        packageManager.runnerCommand(runner(indicator), "install", names,
                                     listOf(CommandLineProcessListener(NumericalRatioProgressParser(indicator)), CommandLineProcessListener(targets)))
          .withTransformResult { targets.lines.joinToString("") }
          .plusAssign({ packageManager.refresh(runner(indicator)) }) { hints, _ -> hints }
          .also { if (it.problem == null) PackageManagerCollector.countOfInstallPackageVCPKG.log(triplet != null) }
      }
      .onSuccess {
        val text = VCPKGPackageManagerTextUtils().getListOfPackagesOnOutput(packages, { it.name })
        val actions = if (result.isBlank()) emptyList() else listOf(CMakeHintsView.CMakeHintsViewAction(result, project))
        with(CallEngineContextUtils) { showInfo("Installed:$text", actions) }
      }
      .onFailure { with(CallEngineContextUtils) { showErrorWithOutputLink(problem.shortError, packageManager) } }

  /**
   * Removes the installed packages (each of its triplet), with the packages that depend on them, then lists again.
   */
  fun removePackages(packages: List<VCPKGTripletPackage>): TaskBuilder<Unit> =
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, "Removing ${packages.joinToString { it.name }}")
      .task { indicator ->
        packageManager.runnerCommand(runner(indicator), "remove", packages.map { "${it.name}:${it.triplet}" } + "--recurse", emptyList())
          .withTransformResult { }
          .plusAssign({ packageManager.refresh(runner(indicator)) }) { _, _ -> }
          .also { if (it.problem == null) PackageManagerCollector.countOfRemovePackageVCPKG.log() }
      }
      .onFailure { with(CallEngineContextUtils) { showErrorWithOutputLink(problem.shortError, packageManager) } }

  /**
   * Rebuilds the installed packages at their ports' current versions, then lists again.
   */
  fun upgradePackages(packages: List<VCPKGTripletPackage>): TaskBuilder<Unit> =
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, "Upgrading ${packages.joinToString { it.name }}")
      .task { indicator ->
        packageManager.runnerCommand(runner(indicator), "upgrade", packages.map { "${it.name}:${it.triplet}" } + "--no-dry-run",
                                     listOf(CommandLineProcessListener(NumericalRatioProgressParser(indicator))))
          .withTransformResult { }
          .plusAssign({ packageManager.refresh(runner(indicator)) }) { _, _ -> }
      }
      .onFailure { with(CallEngineContextUtils) { showErrorWithOutputLink(problem.shortError, packageManager) } }

  /**
   * Adds the packages to the dependencies of the project's vcpkg.json (made when missing); CMake installs them when it
   * configures the project with the vcpkg toolchain. The result is the names added.
   */
  fun installPackagesManifest(packages: List<DisplayableDependencyPackage>, triplet: String?): TaskBuilder<List<String>> =
    manifestManager.addWriteOperation { node ->
      val dependencies = node?.get(VcpkgManifestManager.DEPENDENCIES) as? ArrayNode ?: node!!.putArray(VcpkgManifestManager.DEPENDENCIES)
      val present = VcpkgManifestManager.dependencyNames(dependencies).toSet()
      packages.map { it.name }.distinct().filter { it !in present }.onEach { dependencies.add(it) }
    }

  override fun dispose() {
    disposed = true
  }
}

private fun VCPKGPackageManager.runnerCommand(
  runner: VcpkgRunner, verb: String, arguments: List<String>, listeners: List<ProcessListener>,
): CallEngineStatus<String> =
  runner(command(ProcessCommandLineType.VCPKG, verb, *arguments.toTypedArray()).copy(processListeners = listeners))
