/*
 * Attaches an external .NET profiler to a running process id and produces a memory, sampling or
 * timeline snapshot file. Every public entry point in the companion leads to startProfiling, which
 * builds an instance holding the output options. That method records the pid in a shared
 * concurrent set, so a second session on the same pid fails, then runs the work on the IO
 * dispatcher and frees the pid afterwards. The profiler location and extra probing paths are
 * resolved lazily, once per JVM, from the current launch mode. Memory snapshots run the tool to
 * completion and check its exit code. Sampling and timeline sessions drive the tool over
 * stdin/stdout through DotTraceProfilingSession, whose deferreds complete as marker lines arrive.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.NetCoreRuntime
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.RiderEnvironment
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.selects.select
import org.jetbrains.annotations.ApiStatus

/**
 * Instances are created only through the companion's startProfiling, so each session gets its own
 * options. compressFile is also passed as the deleteOnExit flag of FileUtil.createTempDirectory,
 * so the snapshot directory is scheduled for removal when the JVM exits.
 */
@ApiStatus.Internal
class DotnetSelfProfiler private constructor(
  private val customDir: File? = null,
  internal val compressFile: Boolean = true,
  internal val downloadSymbols: Boolean = false
) {
  companion object {
    internal val logger = thisLogger()

    /**
     * Shared by all sessions, which may run on different threads. A false result from add is how a
     * pid that is already being profiled gets rejected.
     */
    private val processesUnderProfiling: MutableSet<Int> = ContainerUtil.newConcurrentSet()

    const val RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS_ENVIRONMENT_VARIABLE: String = "RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS"

    /**
     * Computed on first access and then cached, so later changes to the customizer's location are
     * not seen.
     */
    val defaultSelfProfilingToolLocation: File by lazy {
      getDefaultProfilingToolLocation()
    }

    /**
     * Customizer paths come first, then the backend directory and the plugin DotFiles directories,
     * joined with ';'. The value reaches the profiler process through an environment variable.
     */
    val riderBackendProfilerAdditionalProbingPaths: String by lazy {
      (DotnetSelfProfilerPathsCustomizer.additionalProbingPaths + getProbingPathsFromBundledPluginsDir()).joinToString(";")
    }

    /**
     * The customizer's location wins when set. When isUnderTeamCity() holds outside a test worker,
     * the code prefers out/bundle-profiler three levels above home and falls back to the same path
     * under home. Runs from sources or the dev server use the bundled bin dir. All other runs use
     * tools/profiler inside the home path.
     */
    private fun getDefaultProfilingToolLocation(): File {
      val customProfilerLocation = DotnetSelfProfilerPathsCustomizer.getCustomProfilerLocation()
      if (customProfilerLocation != null)
        return customProfilerLocation

      return if (isUnderTeamCity() && System.getProperty("org.gradle.test.worker") == null) {
        PathManager.getHomePath().toIOFile()
          .parentFile.parentFile.parentFile.resolve("out").resolve("bundle-profiler")
          .let {
            if (it.isDirectory) {
              it
            }
            else {
              PathManager.getHomePath().toIOFile().resolve("out").resolve("bundle-profiler")
            }
          }
      }
      else if (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()) {
        RiderEnvironment.getBundledBinDir()
      }
      else {
        PathManager.getHomePath().toIOFile().resolve("tools").resolve("profiler")
      }
    }

    /**
     * Picks the plugin root with the same mode checks as getDefaultProfilingToolLocation. The
     * dev-server flag also decides whether the out directory sits three levels above home.
     */
    private fun getProbingPathsFromBundledPluginsDir(): List<File> {
      val pluginsDir =
        if (isUnderTeamCity() && System.getProperty("org.gradle.test.worker") == null) {
          PathManager.getHomePath().toIOFile().let {
            (if (AppMode.isDevServer()) it.parentFile.parentFile.parentFile else it)
              .resolve("out").resolve("rider").resolve("plugins-backend-parts")
          }
            .let {
              if (it.isDirectory) {
                it
              }
              else {
                PathManager.getHomePath().toIOFile().let {
                  (if (AppMode.isDevServer()) it.parentFile.parentFile.parentFile else it)
                    .resolve("out").resolve("rider").resolve("classes").resolve("production")
                }

              }
            }
        }
        else if (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()) {
          // In these modes no probing paths are produced at all, not even the backend directory.
          return emptyList()
        }
        else {
          PathManager.getPreInstalledPluginsPath().toIOFile()
        }

      // we do not want to include this dir itself to this list
      val riderBackendDir = RiderEnvironment.getRiderBackendDirectory()
      // listFiles returns null when the directory is missing or unreadable, and orEmpty turns that
      // into an empty list. A plugin contributes only when its DotFiles entry is an existing
      // directory.
      return listOf(riderBackendDir) + pluginsDir.listFiles().orEmpty().toList().mapNotNull { pluginDirectory ->
        pluginDirectory.resolve("DotFiles").takeIf { it.isDirectory && !FileUtil.filesEqual(it, riderBackendDir) }
      }
    }

    /**
     * Sampling and timeline share one executable. The mode is chosen later by the --profiling-type
     * argument.
     */
    private fun getProfilerExeName(kind: SnapshotKind): String {
      return when (kind) {
        SnapshotKind.Memory -> "dotMemory.exe"
        SnapshotKind.Sampling, SnapshotKind.Timeline -> "dottrace.exe"
      }
    }

    /**
     * True only between the pid being added and removed in the instance startProfiling.
     */
    fun isUnderProfiling(pid: Int): Boolean {
      return processesUnderProfiling.contains(pid)
    }

    fun getProfiler(kind: SnapshotKind): File {
      return defaultSelfProfilingToolLocation.resolve(getProfilerExeName(kind))
    }

    suspend fun startSamplingProfiling(info: ProfiledProcessInfo,
                                       customDir: File? = null,
                                       compressFile: Boolean = true,
                                       downloadSymbols: Boolean = false,
                                       action: suspend (status: ProfilingStatus) -> Unit): File {
      return startProfiling(info, SnapshotKind.Sampling, customDir, compressFile, downloadSymbols, action)
    }

    suspend fun startTimelineProfiling(info: ProfiledProcessInfo,
                                       customDir: File? = null,
                                       compressFile: Boolean = true,
                                       downloadSymbols: Boolean = false,
                                       action: suspend (status: ProfilingStatus) -> Unit): File {
      return startProfiling(info, SnapshotKind.Timeline, customDir, compressFile, downloadSymbols, action)
    }

    suspend fun getMemorySnapshot(info: ProfiledProcessInfo,
                                  customDir: File? = null,
                                  compressFile: Boolean = true): File {
      // Memory snapshots never download symbols, so false is always passed.
      return startProfiling(info, SnapshotKind.Memory, customDir, compressFile, false, DotnetSelfProfilerCompanionGetMemorySnapshotClosure2())
    }


    suspend fun startProfiling(info: ProfiledProcessInfo,
                               kind: SnapshotKind,
                               customDir: File? = null,
                               compressFile: Boolean = true,
                               downloadSymbols: Boolean = false,
                               action: suspend (status: ProfilingStatus) -> Unit): File {
      return DotnetSelfProfiler(customDir, compressFile, downloadSymbols).startProfiling(kind, info, action)
    }
  }

  /**
   * Creates a uniquely named directory whose name starts with name, under customDir or a snapshots
   * folder in the user's home. The file inside is named after the kind: for name "s" and Sampling,
   * the path is that directory plus "s.dtp".
   */
  internal fun prepareSnapshotFilePath(name: String, kind: SnapshotKind): File {
    val snapshotFile = FileUtil.createTempDirectory(customDir
                                                    ?: File(System.getProperty("user.home")).resolve("RiderSnapshots"), name, null, compressFile).let {
      when (kind) {
        SnapshotKind.Memory -> {
          it.resolve("${name}.dmw")
        }
        SnapshotKind.Sampling -> {
          it.resolve("${name}.dtp")
        }

        SnapshotKind.Timeline -> {
          it.resolve("${name}.dtt")
        }
      }
    }
    return snapshotFile
  }

  private suspend fun startProfiling(kind: SnapshotKind, info: ProfiledProcessInfo, action: suspend (ProfilingStatus) -> Unit): File {
    // The add happens before the try, so a rejected call throws without its finally removing the
    // pid owned by the session already running.
    if (!processesUnderProfiling.add(info.pid))
      error("Process is already under profiling")
    try {
      return withContext(Dispatchers.IO, DotnetSelfProfilerStartProfilingClosure2(info, kind, this, action))
    }
    finally {
      // Runs on success, failure and cancellation alike, so the pid can be profiled again.
      processesUnderProfiling.remove(info.pid)
    }
  }


  /**
   * Returns true when a snapshot was produced. Memory has no running phase, so SavingSnapshot is
   * emitted at once.
   */
  internal suspend fun startProfilingInternal(progress: MutableSharedFlow<ProfilingStatus>, handler: OSProcessHandler, kind: SnapshotKind): Boolean {
    if (kind == SnapshotKind.Memory) {
      progress.emit(ProfilingStatus.SavingSnapshot)
      return startDotmemoryProfilingSession(handler)
    }
    else {
      return DotTraceProfilingSession.start(progress, handler)
    }
  }

  private fun startDotmemoryProfilingSession(handler: OSProcessHandler): Boolean {
    // startNotify must come before waitFor so that attached listeners receive output. waitFor
    // blocks the thread, which the caller has already moved to the IO dispatcher.
    handler.startNotify()
    handler.waitFor()
    // A missing exit code counts as failure.
    return handler.exitCode?.toInt() == 0
  }

  /**
   * Places the zip beside the snapshot directory, not inside it. For name "s", it tries "s.zip",
   * then "s 1.zip", "s 2.zip" and so on until a free name is found.
   */
  internal fun getZipFileName(dir: File, name: String): File {
    var file = dir.parentFile.resolve("${name}.zip")
    var index = 1
    while (file.exists()) {
      file = file.parentFile.resolve("$name ${index++}.zip")
    }
    return file
  }

  internal fun createProfilerProcessHandler(pid: Int, kind: SnapshotKind, downloadSymbols: Boolean, filePath: File): OSProcessHandler {

    fun getArgs(profilerFile: File): List<String> {
      // Memory uses get-snapshot, which writes one file and exits. The other kinds attach and read
      // control commands from stdin, which DotTraceProfilingSession relies on. $kind expands to
      // the enum name, for example "Sampling".
      val args = if (kind == SnapshotKind.Memory) {
        mutableListOf(
          profilerFile.canonicalPath,
          "get-snapshot",
          pid.toString(),
          "--save-to-file=$filePath"
        )
      }
      else {
        mutableListOf(
          profilerFile.canonicalPath,
          "attach",
          pid.toString(),
          "--profiling-type=$kind",
          "--service-input=stdin",
          "--save-to=$filePath"
        )
      }
      if (downloadSymbols) {
        args.add("--download-symbols")
      }
      args.add("--no-check-for-updates")

      if (SystemInfo.isWindows)
        // start it as .exe
        return args

      // On other systems the executable is run by the bundled .NET runtime, giving a command such
      // as [runtime, path/dottrace.exe, attach, 1234, ...].
      val runtime = NetCoreRuntime.getBundledDotnetCoreRuntime(NetCoreUtil.getPlatformId())
      val list = mutableListOf(runtime)
      list.addAll(args)
      return list
    }

    val profilerFile = getProfiler(kind)
    // Fails with IllegalStateException before any process is spawned.
    if (!profilerFile.exists()) {
      error("profilerFile: $profilerFile doesn't exist")
    }

    val cmd = GeneralCommandLine(
      getArgs(profilerFile))

    riderBackendProfilerAdditionalProbingPaths?.let {
      cmd.withEnvironment(RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS_ENVIRONMENT_VARIABLE, it)
    }

    val handler = DotnetSelfProfilerCreateProfilerProcessHandlerClosure2(cmd)
    handler.addProcessListener(DotnetSelfProfilerCreateProfilerProcessHandlerClosure3x1(cmd))
    return handler
  }

  /**
   * Entry names are written verbatim into the --profiling-type argument, so renaming one changes
   * the command line.
   */
  enum class SnapshotKind {
    Memory,
    Sampling,
    Timeline
  }

  /**
   * Turns the profiler's output lines into coroutine signals. processChildJob is a child of
   * parentJob, and failing it propagates to that parent. processJob completes whenever the process
   * ends. completeProcessChildJobExceptionally decides whether that end counts as a failure.
   */
  internal class DotTraceProfilingSession(parentJob: Job, private val handler: OSProcessHandler) {
    companion object {
      /**
       * Whatever the scoped block returns, the call also blocks until the profiler process exits.
       */
      suspend fun start(progress: MutableSharedFlow<ProfilingStatus>, handler: OSProcessHandler): Boolean {
        val success = coroutineScope(DotnetSelfProfilerDotTraceProfilingSessionCompanionStartSuccessClosure(progress, handler))
        //wait till process is over
        handler.waitFor()
        return success
      }
    }

    val processChildJob = Job(parentJob)
    // wait for process stops no matter normally or aborted by the child job
    private val processJob = Job()
    private var completeProcessChildJobExceptionally = true
    private val startedDeferred = CompletableDeferred<Unit>()
    private val snapshotSavedDeferred = CompletableDeferred<Boolean>()
    private val disconnectedDeferred = CompletableDeferred<Unit>()

    init {
      handler.addProcessListener(object : ProcessListener {
        // Can be reached twice, from the "unable to start" text and from termination. Completing
        // an already completed Job has no effect, so only the first call matters.
        private fun completeProcessJob(message: String) {
          processJob.complete()
          if (completeProcessChildJobExceptionally) {
            processChildJob.completeExceptionally(Exception(message))
          }
          else {
            processChildJob.complete()
          }
        }

        override fun processTerminated(event: ProcessEvent) {
          val message = "Process terminated: exitCode: ${event.exitCode}, text:${event.text}"
          thisLogger().info(message)
          completeProcessJob(message)
        }

        // Lines are matched by prefix. CompletableDeferred.complete keeps only its first value, so
        // if the error marker arrives first, snapshotSavedDeferred stays false and a later saved
        // marker is ignored.
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
          val logger = thisLogger()
          if (event.text.startsWith("Unable to start profiling")) {
            logger.warn("Detected unable to start profiling.")
            completeProcessJob(event.text)
          }
          else if (event.text.startsWith("##dotTrace[")) {
            if (event.text.startsWith("##dotTrace[\"started\"")) {
              logger.info("Detected profiling started.")
              startedDeferred.complete(Unit)
            }
            else if (event.text.startsWith("##dotTrace[\"disconnected\"")) {
              logger.info("Detected profiler disconnected.")
              disconnectedDeferred.complete(Unit)
            }
            else if (event.text.startsWith("##dotTrace[\"get-snapshot-error\"")) {
              logger.info("Detected get snapshot error.")
              snapshotSavedDeferred.complete(false)
            }
            else if (event.text.startsWith("##dotTrace[\"snapshot-saved")) {
              logger.info("Detected snapshot saved.")
              snapshotSavedDeferred.complete(true)
            }
          }
        }
      })
    }

    suspend fun waitForStart() {
      startedDeferred.await()
    }

    /**
     * Returns true for the saved marker and false for the error marker. It suspends until one of
     * them arrives or the caller is cancelled.
     */
    internal suspend fun waitForSnapshotSaved(): Boolean {
      return snapshotSavedDeferred.await()
    }

    // disconnect and do not fail the child job when profiling process stopped already
    suspend fun disconnect(): Boolean = withContext(NonCancellable) {
      // Set before the disconnect starts, so a process exit from here on completes processChildJob
      // normally instead of failing the parent.
      completeProcessChildJobExceptionally = false
      val disconnectTask = async(block = DotnetSelfProfilerDotTraceProfilingSessionDisconnectDisconnectTaskClosure2x1(this@DotTraceProfilingSession))
      // Resumes with whichever finishes first, the disconnect task or the end of the process.
      select<Boolean> {
        disconnectTask.onAwait(DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x1())
        processJob.onJoin(DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x2(disconnectTask))
      }
    }

    /**
     * Sends a get-snapshot line such as ##dotTrace["get-snapshot"] and waits for the save outcome.
     * It then sends disconnect and waits for the disconnected marker. The second line is not
     * flushed explicitly; use flushes and closes stdin when the block exits. The result is the
     * save outcome, not the disconnect.
     */
    internal suspend fun disconnectAndWait(): Boolean {
      val logger = thisLogger()
      val protocol = "##dotTrace"
      val getSnapshot = "get-snapshot"
      val disconnect = "disconnect"

      var saved = false
      handler.processInput.bufferedWriter().use { writer ->
        writer.write("${protocol}[\"${getSnapshot}\"]")
        writer.newLine()
        writer.flush()
        logger.info("${getSnapshot} command sent.")
        logger.info("Waiting for snapshot save.")
        saved = waitForSnapshotSaved()
        logger.info("Sending the ${disconnect} command.")
        writer.write("${protocol}[\"${disconnect}\"]")
        writer.newLine()
      }
      logger.info("Sent ${disconnect} command, waiting for ${disconnect}.")
      disconnectedDeferred.await()

      return saved
    }
  }


  /**
   * Passed to the caller's action as the session moves along. The memory path emits only
   * SavingSnapshot here.
   */
  enum class ProfilingStatus {
    AttachToProcess,
    WaitForStop,
    SavingSnapshot
  }

}
