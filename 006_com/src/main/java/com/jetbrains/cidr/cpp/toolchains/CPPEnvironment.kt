package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.system.MappedHost
import com.jetbrains.cidr.system.SystemUtil
import java.io.File
import java.io.IOException
import java.nio.file.Path

/**
 * A toolchain made ready to use: the machine its tools run on, its tool set, and the environment its command lines
 * get (the toolchain's environment file and the tool set's own variables).
 */
class CPPEnvironment @JvmOverloads constructor(
  val toolchain: CPPToolchains.Toolchain,
  val project: Project? = null,
  val projectDir: File? = null,
) : CidrToolEnvironment() {

  /** A path on this machine that an environment path stands for, and whether it names an executable file. */
  class ResolvedPath(val path: String?, val isResolvedToExecutable: Boolean)

  val toolSet: CPPToolSet get() = toolchain.toolSet

  private val host: HostMachine by lazy<HostMachine> {
    val set = toolSet
    when {
      set is WSL -> HostFactory.createWslHost(set)
      set.isSsh -> HostFactory.createOrGetRemoteHost(toolchain.hostData ?: throw IllegalStateException("no host data"), toolchain.name,
                                                     project, projectDir)
      set.isDocker -> HostFactory.createOrGetDockerHost(toolchain.dockerSettingsHandler ?: throw IllegalStateException("no Docker settings"),
                                                        toolchain.name, project, projectDir)
      else -> HostFactory.createLocalHost()
    }
  }

  override fun getHostMachine(): HostMachine = host

  val isMinGW: Boolean get() = toolSet.isMinGW
  val isCygwin: Boolean get() = toolSet.isCygwin
  val isMSVC: Boolean get() = toolSet.isMSVC

  override fun getSupportedFileSeparators(): CidrFileSeparators = toolSet.supportedFileSeparators

  /** Gives [commandLine] the variables of the toolchain's environment file, then those of its tool set. */
  @Throws(ExecutionException::class)
  override fun prepare(commandLine: GeneralCommandLine, prepareFor: PrepareFor) {
    val environmentFile = toolchain.environment
    if (!environmentFile.isNullOrBlank()) {
      try {
        commandLine.environment.putAll(toolSet.readEnvironment(environmentFile, hostMachine, commandLine.effectiveEnvironment))
      }
      catch (e: IOException) {
        throw ExecutionException(e.message ?: e.toString(), e)
      }
    }
    toolSet.prepareEnvironment(commandLine, prepareFor, toolchain.toolSetOptions)
  }

  /** Forgets the variables read from the toolchain's environment file, so the next [prepare] reads it again. */
  fun invalidateEnvironmentCache() {
    toolchain.environment?.let { toolSet.invalidateEnvironment(it, hostMachine) }
  }

  override fun toEnvPath(localPath: String): String {
    val h = hostMachine
    return if (h is MappedHost) SystemUtil.toEnvPath(h, localPath) else localPath
  }

  override fun toLocalPath(envPath: String): String = toLocalPath(null, envPath)!!

  /** The path on this machine of [absoluteOrRelativeEnvPath]; a relative path is taken from [localBaseDir]. */
  fun toLocalPath(localBaseDir: File?, absoluteOrRelativeEnvPath: String): String? {
    val h = hostMachine
    if (h is MappedHost) return SystemUtil.toLocalPath(h, localBaseDir, absoluteOrRelativeEnvPath)
    val file = File(absoluteOrRelativeEnvPath)
    return if (file.isAbsolute || localBaseDir == null) file.path else File(localBaseDir, absoluteOrRelativeEnvPath).path
  }

  fun resolveEnvPathToLocalExecutable(localBaseDir: File?, absoluteOrRelativeEnvPath: String): ResolvedPath =
    resolveEnvPathToLocalExecutable(localBaseDir?.toPath(), absoluteOrRelativeEnvPath)

  /**
   * The executable that [absoluteOrRelativeEnvPath] names: a bare name is looked up on the environment's PATH,
   * another path is taken from [localBaseDir].
   */
  fun resolveEnvPathToLocalExecutable(localBaseDir: Path?, absoluteOrRelativeEnvPath: String): ResolvedPath {
    if (!absoluteOrRelativeEnvPath.contains('/') && !absoluteOrRelativeEnvPath.contains('\\')) {
      val found = findOnPath(absoluteOrRelativeEnvPath)
      if (found != null) return ResolvedPath(found.path, true)
    }
    val local = toLocalPath(localBaseDir?.toFile(), absoluteOrRelativeEnvPath) ?: return ResolvedPath(null, false)
    val file = File(local)
    return ResolvedPath(local, file.isFile && (hostMachine.isRemote || file.canExecute()))
  }

  /** The file named [name] in a folder of the PATH this environment's command lines get. */
  fun findOnPath(name: String): File? {
    if (hostMachine.isRemote) return null
    val commandLine = GeneralCommandLine()
    try {
      prepare(commandLine, PrepareFor.BUILD)
    }
    catch (_: ExecutionException) {
    }
    val path = commandLine.effectiveEnvironment.entries.firstOrNull { it.key.equals("PATH", true) }?.value ?: return null
    val names = if (toolSet.pathSeparator == com.jetbrains.cidr.toolchains.PathSeparator.WINDOWS) listOf("$name.exe", name) else listOf(name)
    for (dir in path.split(toolSet.pathSeparator.char)) {
      if (dir.isEmpty()) continue
      for (n in names) {
        val file = File(dir, n)
        if (file.isFile && file.canExecute()) return file
      }
    }
    return null
  }

  private fun toolFile(customPath: String?, name: String): File? =
    customPath?.takeIf { it.isNotBlank() }?.let { File(it) } ?: findOnPath(name)

  /** The toolchain's CMake: its custom path, else cmake on the PATH. */
  fun getCMake(): CMakeExecutableTool? = toolFile(toolchain.customCMakePath, "cmake")?.let { CMakeExecutableTool(it, this) }

  /** The toolchain's build tool: its custom path, else make on the PATH. */
  val make: Make? get() = toolFile(toolchain.customBuildToolPath, "make")?.let { Make(it, this) }

  /** The toolchain's build tool when it is Ninja, else ninja on the PATH. */
  val ninja: Ninja?
    get() {
      val custom = toolchain.customBuildToolPath
      val file = if (custom != null && Ninja.isNinjaExecutableName(custom)) File(custom) else findOnPath("ninja")
      return file?.let { Ninja(it, this) }
    }

  /** The toolchain's GDB: its custom path, the tool set's own, else gdb on the PATH. */
  @get:JvmName("getGDB")
  val gdb: GDB
    get() {
      val file = toolchain.debugger.gdbExecutable ?: toolSet.gdbPath ?: findOnPath(GDB.EXECUTABLE_NAME) ?: File(GDB.EXECUTABLE_NAME)
      return GDB(this, file)
    }

  /** Tells toolchains apart by what decides their tools: kind, paths, options and environment file. */
  fun calcToolchainHash(): String = listOf(toolchain.toolSetKind, toolchain.toolSetPath, toolchain.customCMakePath,
                                           toolchain.customBuildToolPath, toolchain.customCCompilerPath, toolchain.customCXXCompilerPath,
                                           toolchain.environment, toolchain.toolSetOptions).hashCode().toString(16)

  override fun toString(): String = "CPPEnvironment(${toolchain.name})"
}
