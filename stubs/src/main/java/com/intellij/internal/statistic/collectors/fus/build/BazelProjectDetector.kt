// Stand-in for the host platform's BazelProjectDetector: whether a project's folder holds Bazel files.
package com.intellij.internal.statistic.collectors.fus.build

import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path

object BazelProjectDetector {
  private val BAZEL_FILES = listOf("MODULE.bazel", "WORKSPACE", "WORKSPACE.bazel", "BUILD.bazel", "BUILD")

  @JvmStatic
  fun hasBazelFiles(project: Project): Boolean {
    val base = project.basePath ?: return false
    return BAZEL_FILES.any { Files.isRegularFile(Path.of(base, it)) }
  }
}
