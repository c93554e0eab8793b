package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Paths

/** Checks the folder that the IDE runs from. */
internal object CustomInstallPathHelper {
  private val logger = logger<CustomInstallPathHelper>()

  fun checkPath() {
    val home = Paths.get(PathManager.getHomePath())
    if (!Files.isDirectory(home)) logger.warn("The IDE home is not a folder: $home")
  }
}
