package com.intellij.clion.profiling.memory

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File

/** The tool environment that profiled programs of a project run in, and its file paths. */
object CLionMemoryProfileUtil {
  /** The environment of the default toolchain, or null when there is none. */
  @JvmStatic
  fun getEnvironment(project: Project): CidrToolEnvironment? =
    CPPToolchains.createCPPEnvironment(project, null, null, EnvironmentProblems(), false, null)

  /** The path on this machine of the environment's [path], when that file exists here; else null. */
  @JvmStatic
  fun tryResolvePath(path: String, environment: CidrToolEnvironment): String? =
    environment.toLocalPath(path).takeIf { File(it).exists() }

  /** Files can only be checked on this machine. */
  @JvmStatic
  fun checkPathExistAllowed(hostMachine: HostMachine): Boolean = !hostMachine.isRemote

  /** True when [path] exists, or cannot be checked (a remote host). */
  @JvmStatic
  fun checkPathExist(hostMachine: HostMachine, path: String): Boolean = !checkPathExistAllowed(hostMachine) || File(path).exists()
}
