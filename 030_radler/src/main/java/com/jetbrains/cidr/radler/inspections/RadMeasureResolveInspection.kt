/*
 * Runs a global inspection that measures C++ reference resolution instead of reporting problems,
 * and only when JVM system properties enable it. runInspection builds a file list from the
 * analysis scope, the project roots or a scope file, and sizes two progress jobs. It then passes
 * the files to measureResolve with callbacks that feed those jobs and an optional progress log.
 * The returned summary is logged, shown as a notification and, if a path is set, written as
 * key-value lines to a results file.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.analysis.AnalysisScope
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.GlobalInspectionTool
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ex.JobDescriptor
import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptPane.checkbox
import com.intellij.codeInspection.options.OptPane.number
import com.intellij.codeInspection.options.OptPane.pane
import com.intellij.codeInspection.options.OptPane.string
import com.intellij.codeInspection.options.StringValidator
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.util.io.toNioPathOrNull
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.CommonProcessors
import com.intellij.util.containers.toArray
import com.jetbrains.cidr.CidrLogService
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangLanguageServiceUtils
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.util.MeasureSummary
import com.jetbrains.cidr.radler.util.measureResolve
import com.jetbrains.rider.cpp.fileType.CppFileType
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.model.RadResolveReferencesStage
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.OutputStreamWriter
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.time.DurationUnit

class RadMeasureResolveInspection: GlobalInspectionTool() {
  /**
   * Read once when the instance is created; unless nova.measurement.enabled=true, runInspection
   * only logs a warning and returns.
   */
  private val isEnabled = System.getProperty("nova.measurement.enabled", "false") == "true"
  /**
   * As a scope path, this keyword selects the project roots instead of a file list, and the scope
   * validator accepts it.
   */
  private val ROOTS = "ROOTS"
  /**
   * These command-line flags override the saved options at the start of each run by writing into
   * customScopePath and withIncludes.
   */
  private val commandUseRootsScope = System.getProperty("nova.measurement.use.roots.scope", "false") == "true"
  private val commandCollectReachableFiles = System.getProperty("nova.measurement.collect.reachable.files", "false") == "true"
  private val commandLogResultsPath = System.getProperty("nova.measurement.log.results.path", "").trim()

  /**
   * Bound by name to the controls in getOptionsPane, so renaming a field breaks its link to the
   * saved option value.
   */
  private var threadNumber: Int = 16
  private var withIncludes: Boolean = false
  private var customScopePath: String = ""
  private var progressLogPath: String = ""

  /**
   * One job per resolve stage; the map lets the callbacks find the job for the stage that
   * measureResolve reports.
   */
  private val myCollectingReachableFilesJob = JobDescriptor("Collecting Reachable Files")
  private val myResolvingReferencesJob = JobDescriptor("Resolving References")
  private val myStage2JobMap = mapOf(
    RadResolveReferencesStage.CollectingReachableFiles to myCollectingReachableFilesJob,
    RadResolveReferencesStage.ResolvingReferences to myResolvingReferencesJob
  )

  override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
  override fun getDisplayName(): String = RadBundle.message("inspection.measure.resolve.title")
  override fun getStaticDescription(): String = RadBundle.message("inspection.measure.resolve.description")

  override fun isReadActionNeeded(): Boolean = false
  override fun isEnabledByDefault(): Boolean = false
  override fun isGraphNeeded(): Boolean = false

  override fun runInspection(
    scope: AnalysisScope,
    manager: InspectionManager,
    globalContext: GlobalInspectionContext,
    problemDescriptionsProcessor: ProblemDescriptionsProcessor
  ) {
    if (!isEnabled) {
      CidrLogService.LOG.warn("${javaClass.simpleName} is disabled by default. Forgot to add -Dnova.measurement.enabled=true to the VM options?")
      return
    }

    if (commandUseRootsScope)
      customScopePath = ROOTS
    if (commandCollectReachableFiles)
      withIncludes = true

    // A blank path collects the C++ source and header files the analysis scope visits, ROOTS takes
    // the project roots, and any other value is read as a scope file.
    val scopeFiles = if (customScopePath.isBlank()) {
      val acceptableFiles = setOf<CppFileType>(CppSourceFileType, CppHeaderFileType)
      val collector = object : CommonProcessors.CollectProcessor<VirtualFile>() {
        override fun accept(file: VirtualFile): Boolean = file.fileType in acceptableFiles
      }
      scope.accept(collector)
      collector.results.toList()
    }
    else if (customScopePath.trim() == ROOTS)
      ClangLanguageServiceUtils.getProjectRoots(globalContext.project).toList()
    else
      buildList {
        // Each line of the scope file is expected as "<file>;<entry>"
        File(customScopePath).forEachLine {
          // A line like "src/a.cpp;main" splits into two parts and keeps "src/a.cpp". Lines with
          // no ';' or more than one are skipped, as are paths that don't parse or aren't found in
          // the virtual file system.
          val targetAndEntry = it.split(';')
          if (targetAndEntry.size == 2) {
            val path = targetAndEntry.first().toNioPathOrNull()
            if (path != null) {
              VirtualFileManager.getInstance().findFileByNioPath(path)?.let { vfile ->
                add(vfile)
              }
            }
          }
        }
      }

    // Both jobs start at the file count, and workAmountCallback replaces a stage's total once
    // measureResolve reports its real amount.
    for (job in myStage2JobMap.values)
      job.totalAmount = scopeFiles.size

    // Null when no progress log is set; use on the nullable writer closes it, if present, after
    // measureResolve returns.
    val progressWriter = if (progressLogPath.isNotBlank()) OutputStreamWriter(FileOutputStream(progressLogPath)) else null

    val measurements: MeasureSummary = progressWriter.use { maybeProgressWriter ->
      val workAmountCallback: (stage: RadResolveReferencesStage, workAmount: Int) -> Unit = { stage, workAmount ->
        myStage2JobMap[stage]!!.totalAmount = workAmount
      }
      // Each processed path advances its stage's job and, if a log is open, appends the stage,
      // done/total counts and path. The map lookup throws for any stage other than the two mapped.
      val progressCallback: (stage: RadResolveReferencesStage, path: String) -> Unit = { stage, path ->
        val jobDescriptor = myStage2JobMap[stage]!!
        globalContext.incrementJobDoneAmount(jobDescriptor, "${jobDescriptor.doneAmount}/${jobDescriptor.totalAmount} (${File(path).name})")
        maybeProgressWriter?.append("$stage (${jobDescriptor.doneAmount}/${jobDescriptor.totalAmount}): $path\n")
      }
      // The summary this returns becomes the value of the use block.
      measureResolve(scopeFiles, globalContext.project, withIncludes, threadNumber, workAmountCallback, progressCallback)
    }

    CidrLogService.LOG.info("${javaClass.simpleName}: $measurements")
    Notifications.Bus.notify(Notification(
      javaClass.simpleName,
      "Measurement",
      measurements.toString(),
      NotificationType.WARNING,
    ), globalContext.project)

    // Durations are truncated to whole seconds, so 90.7 s is written as 90; one more line per
    // native operation follows, keyed by its title.
    if (commandLogResultsPath.isNotBlank()) {
      FileWriter(commandLogResultsPath).use { resultsWriter ->
        resultsWriter.write("TotalTime = ${measurements.duration.toLong(DurationUnit.SECONDS)}\n")
        resultsWriter.write("TotalMemory = ${measurements.peakMemoryBytes}\n")
        resultsWriter.write("ProcessedFiles = ${measurements.nativeMeasurements.filesNumber}\n")

        for (m in measurements.nativeMeasurements.operations) {
          resultsWriter.write("${m.title} = ${m.duration.toLong(DurationUnit.SECONDS)}\n")
        }
      }
    }
  }

  /**
   * Thread number is limited to the range from 1 to the available processor count. Each validator
   * returns null for an accepted value and an error message otherwise.
   */
  override fun getOptionsPane(): OptPane {
    return pane(
      number("threadNumber", "Thread number", 1, Runtime.getRuntime().availableProcessors()),
      string("customScopePath", "Scope file",
        StringValidator.of("customScopeValidator") { value ->
          when {
            value.isBlank() -> null
            value == ROOTS -> null
            File(value).exists() -> null
            else -> "Should be either a path to a target-entry input file or the \"${ROOTS}\" constant"
          }
        }
      ),
      string("progressLogPath", "Progress log",
        StringValidator.of("customScopeValidator") { value ->
          if (value.isBlank()) return@of null
          // Path.of throws InvalidPathException for a malformed string, and its message becomes
          // the validation error.
          try {
            val asPath = Path.of(value)
            if (asPath.exists() && asPath.isDirectory()) return@of "$asPath is a directory"
            if (!asPath.parent.exists()) return@of "Directory ${asPath.parent} doesn't exist"
            null
          } catch (e: InvalidPathException) {
            e.message
          }
        }
      ),
      checkbox("withIncludes", "Collect headers from include graph"),
    )
  }

  /**
   * Registers both stage jobs with the inspection context so their progress can be shown during
   * the run.
   */
  override fun getAdditionalJobs(): Array<JobDescriptor> =
    myStage2JobMap.values.toArray(emptyArray())
}
