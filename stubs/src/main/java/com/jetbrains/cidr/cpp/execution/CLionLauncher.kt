// Stand-in for the C/C++ engine's CLionLauncher: the launcher of a CLion run configuration's program.
package com.jetbrains.cidr.cpp.execution

import com.jetbrains.cidr.execution.CidrLauncher
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

abstract class CLionLauncher : CidrLauncher() {
  /** The program that runs, with the toolchain environment it runs in (typed as the Java caller expects). */
  @Throws(com.intellij.execution.ExecutionException::class)
  abstract fun <E : CidrToolEnvironment> getRunFileAndEnvironment(): Pair<File, E>

  /** The same for Kotlin callers. */
  val runFileAndEnvironment: Pair<File, CidrToolEnvironment>
    @JvmName("runFileAndEnvironmentOf") get() = getRunFileAndEnvironment()

  /** The project, for callers outside the launcher. */
  val project: com.intellij.openapi.project.Project
    @JvmName("projectOf") get() = getProject()

  /** The run configuration that is launched, where the launcher knows it. */
  open val configuration: com.intellij.execution.configurations.RunConfiguration? get() = null

  /** The project's folder on disk, where the launcher knows it. */
  open val projectBaseDir: File? get() = null
}
