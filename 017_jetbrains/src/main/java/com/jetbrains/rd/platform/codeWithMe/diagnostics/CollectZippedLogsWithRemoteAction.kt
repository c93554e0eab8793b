package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile

/** Zips the log files of this side; there is no remote side to collect from here. */
class CollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase() {
  override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? {
    val logDir = Paths.get(PathManager.getLogPath())
    if (!Files.isDirectory(logDir)) return null
    val files = Files.walk(logDir).use { paths -> paths.filter { it.isRegularFile() }.sorted().toList() }
    if (files.isEmpty()) return null
    val zip = Files.createTempFile("logs-", ".zip")
    ZipOutputStream(Files.newOutputStream(zip)).use { out ->
      for (file in files) {
        out.putNextEntry(ZipEntry(logDir.relativize(file).toString().replace(File.separatorChar, '/')))
        Files.copy(file, out)
        out.closeEntry()
      }
    }
    return zip.toFile()
  }

  override fun canCollectRemoteLogs(project: Project?): Boolean = false
}
