package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import kotlinx.coroutines.Job
import java.io.File

/**
 * What the Build view shows for the compilation of one file: the build [id] named [name], run in [buildDir] from
 * [startTime] under [title]; [job] is the coroutine that compiles and [environment] the toolchain it compiles with.
 */
class CppFileBuildProgressDescriptor(
  val id: Any,
  val job: Job,
  val name: String,
  val buildDir: File,
  val startTime: Long,
  private val title: String,
  val project: Project,
  val environment: CPPEnvironment?,
) : BuildProgressDescriptor {
  override fun getTitle(): String = title

  override fun getBuildDescriptor(): BuildDescriptor = DefaultBuildDescriptor(id, name, buildDir.path, startTime)
}
