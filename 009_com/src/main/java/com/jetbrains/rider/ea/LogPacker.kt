package com.jetbrains.rider.ea

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs the log folder into one zip file to upload. */
object LogPacker {
  fun packLogs(project: Project?): File {
    val logDir = File(PathManager.getLogPath())
    val zip = Files.createTempFile("logs-", ".zip").toFile()
    ZipOutputStream(zip.outputStream()).use { out ->
      logDir.walkTopDown().filter { it.isFile }.forEach { file ->
        out.putNextEntry(ZipEntry(file.relativeTo(logDir).invariantSeparatorsPath))
        file.inputStream().use { it.copyTo(out) }
        out.closeEntry()
      }
    }
    return zip
  }
}
