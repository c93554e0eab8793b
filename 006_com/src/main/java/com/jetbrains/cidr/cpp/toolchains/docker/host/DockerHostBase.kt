package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.util.PathMapper
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.system.CidrProcessBuilder
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.toolchains.OSType
import java.io.File
import java.nio.file.Path

/**
 * A Docker container as the machine tools run on: each process runs in a fresh container of the toolchain's image
 * ("docker run" on [underlyingHost], the machine of the Docker server), with the project folder and the GDB pretty
 * printers mounted into it.
 */
abstract class DockerHostBase<T : HostMachine>(
  val credentialsHolder: DockerCredentialsHolder,
  val containerSettings: DockerContainerSettings?,
  val projectDir: File?,
  val cidrDockerOptions: CidrDockerOptions,
  val underlyingHost: T,
) : HostMachine {
  companion object {
    /** Where the GDB pretty printers are mounted in the containers. */
    const val CONTAINER_PRETTY_PRINTERS_DIR: String = "/opt/clion/gdb-pretty-printers"
  }

  /** A folder of the Docker server's machine for files that the containers share with it. */
  abstract val hostTemporaryDirectory: Path

  /** [localPath] as the Docker server's machine sees it. */
  abstract fun convertToHostPath(localPath: String): String

  /** Where files copied out of the containers are kept, on this machine. */
  abstract val cacheDirectory: File

  /** Local paths to container paths, through the Docker server's machine. */
  abstract val totalMapper: PathMapper

  /** Puts the pretty printers where the containers mount them from. */
  abstract fun setupPrettyPrinters()

  abstract val hostPrettyPrintersDirectory: Path

  abstract val hostPrettyPrintersDirectoryToMount: Path

  /** A path of the Docker server's machine as this machine sees it. */
  open fun mapServerToLocal(path: String): String = path

  /** Local paths (as this machine sees them) to the paths the containers see: the project and the pretty printers. */
  val dockerMapper: PathMapper by lazy {
    val pairs = mutableListOf<Pair<String, String>>()
    projectDir?.let { dir ->
      val path = dir.absolutePath.replace('\\', '/')
      pairs += path to (if (path.startsWith("/")) path else "/tmp/" + dir.name)
    }
    pairs += hostPrettyPrintersDirectory.toString().replace('\\', '/') to CONTAINER_PRETTY_PRINTERS_DIR
    PrefixMapper(pairs)
  }

  private val prettyPrintersReady by lazy { setupPrettyPrinters() }

  override fun isRemote(): Boolean = true

  override fun getOSType(): OSType = OSType.LINUX

  override fun getPathMapper(): PathMapper = totalMapper

  override fun createProcessBuilder(): CidrProcessBuilder = object : CidrProcessBuilder() {
    override fun build(commandLine: GeneralCommandLine, parameters: Parameters): BaseProcessHandler<*> =
      underlyingHost.createProcess(toDockerCommandLine(commandLine), false, false)
  }

  /** The "docker run" command line that runs [commandLine] in a container of the image. */
  fun toDockerCommandLine(commandLine: GeneralCommandLine): GeneralCommandLine {
    prettyPrintersReady
    val docker = CidrDockerUtil.getDockerRuntime(credentialsHolder)
    val workDir = commandLine.workDirectory?.path?.let { if (totalMapper.canReplaceLocal(it)) totalMapper.convertToRemote(it) else it }
    val config = CidrDockerUtil.getConfig(docker, workDir, this)
    val args = mutableListOf("run", "--rm", "-i")
    for ((name, value) in commandLine.environment) args += listOf("-e", "$name=$value")
    args += config.withCommand(commandLine.exePath, *commandLine.parameters.toTypedArray()).toArguments()
    return docker.commandLine(args)
  }

  /** Maps paths by their longest matching prefix, each way. */
  private class PrefixMapper(private val pairs: List<Pair<String, String>>) : PathMapper {
    override fun isEmpty(): Boolean = pairs.isEmpty()

    private fun find(path: String, byLocal: Boolean): Pair<String, String>? {
      val p = path.replace('\\', '/')
      return pairs.filter { val prefix = if (byLocal) it.first else it.second; p == prefix || p.startsWith("$prefix/") }
        .maxByOrNull { if (byLocal) it.first.length else it.second.length }
    }

    override fun canReplaceLocal(localPath: String): Boolean = find(localPath, true) != null

    override fun convertToLocal(remotePath: String): String =
      find(remotePath, false)?.let { it.first + remotePath.replace('\\', '/').removePrefix(it.second) } ?: remotePath

    override fun canReplaceRemote(remotePath: String): Boolean = find(remotePath, false) != null

    override fun convertToRemote(localPath: String): String =
      find(localPath, true)?.let { it.second + localPath.replace('\\', '/').removePrefix(it.first) } ?: localPath
  }
}
