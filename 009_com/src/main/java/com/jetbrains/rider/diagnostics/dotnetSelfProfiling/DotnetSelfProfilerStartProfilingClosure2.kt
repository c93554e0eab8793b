/*
 * Runs one profiling session against a process and returns either the snapshot file or, when
 * compression is on, a zip of its folder. A side coroutine passes the statuses the profiler emits
 * into a shared flow on to the caller's action, and cleanup runs on every exit path.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.io.Compressor
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.io.deleteRecursively

internal class DotnetSelfProfilerStartProfilingClosure2(
    private val info: ProfiledProcessInfo,
    private val kind: DotnetSelfProfiler.SnapshotKind,
    private val profiler: DotnetSelfProfiler,
    private val action: suspend (DotnetSelfProfiler.ProfilingStatus) -> Unit,
) : suspend (CoroutineScope) -> File {

    override suspend fun invoke(scope: CoroutineScope): File {
        // The time is formatted with hyphens, so 14:05:09 becomes "14-05-09" and the name contains
        // no colons.
        val name = "$info $kind ${OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss"))}"

        val snapshotFilePath = profiler.prepareSnapshotFilePath(name, kind)
        val processHandler = profiler.createProfilerProcessHandler(info.pid, kind, profiler.downloadSymbols, snapshotFilePath)

        val flow = MutableSharedFlow<DotnetSelfProfiler.ProfilingStatus>()
        // Forwards every status emitted into the flow to the action
        val flowJob = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = DotnetSelfProfilerStartProfilingFlowJobClosure2x1(flow, action)
        )

        try {
            val completed = profiler.startProfilingInternal(flow, processHandler, kind)
            // A false result becomes an IllegalStateException, which the Throwable branch logs and
            // rethrows.
            if (!completed) {
                error("Snapshot has not been taken")
            }
            if (!profiler.compressFile) {
                return snapshotFilePath
            }

            val zipFileName = profiler.getZipFileName(snapshotFilePath.parentFile, name)
            Compressor.Zip(zipFileName).use { it.addDirectory(snapshotFilePath.parentFile) }
            return zipFileName
        }
        catch (e: CancellationException) {
            Logger.getInstance(CoroutineScope::class.java).warn("Get snapshot cancelled for process: $info", e)
            throw e
        }
        catch (t: Throwable) {
            Logger.getInstance(CoroutineScope::class.java).error("Failed to get snapshot for process: $info", t)
            throw t
        }
        finally {
            flowJob.cancel()
            processHandler.destroyProcess()
            // The folder is deleted only in zip mode, after the archive holds its contents.
            // Otherwise the returned snapshot must stay on disk.
            if (profiler.compressFile)
                snapshotFilePath.parentFile.deleteRecursively()
        }
    }
}
