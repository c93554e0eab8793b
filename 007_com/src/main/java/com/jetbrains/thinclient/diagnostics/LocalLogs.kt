package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile
import kotlin.io.path.name

/** Packs the client's log files into a zip file in a temporary folder and returns that file. */
internal fun collectLocalLogs(project: Project): Path {
  val zip = Files.createTempFile("client-logs-${project.name}-", ".zip")
  val logDir = PathManager.getLogDir()
  ZipOutputStream(Files.newOutputStream(zip)).use { out ->
    if (Files.isDirectory(logDir)) {
      Files.list(logDir).use { files ->
        for (file in files.filter { it.isRegularFile() }.sorted()) {
          out.putNextEntry(ZipEntry(file.name))
          Files.copy(file, out)
          out.closeEntry()
        }
      }
    }
  }
  return zip
}
