/*
 * Packs the project's logs in a blocking-allowed context, then uploads the archive with progress
 * text and returns the upload result, or fails when none comes back.
 */
package com.jetbrains.rider.ea

import com.intellij.openapi.progress.blockingContext
import com.intellij.openapi.project.Project
import com.intellij.platform.util.progress.reportRawProgress

suspend fun uploadLogsAndGetUrl(project: Project): String {
    val logsFile = blockingContext { LogPacker.packLogs(project) }
    return reportRawProgress { reporter ->
        reporter.text(DotNetReporterBundle.message("report.a.bug.uploading.logs.message"))
        DotNetReporterUploads.uploadFile(logsFile.absolutePath) ?: error("The packed logs are empty")
    }
}
