package com.jetbrains.cidr.cpp.makefile.io

import com.jetbrains.cidr.cpp.io.CPPLocalPathFactory
import com.jetbrains.cidr.cpp.io.CPPPathFactory
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path

/**
 * Maps paths through the toolchain environment: the environment converts its paths to local ones.
 */
interface MkEnvironmentAwarePathMapper : MkPathMapper {
  val environment: CPPEnvironment

  override val pathFactory: CPPPathFactory
    get() = CPPLocalPathFactory

  override fun toEnvPath(localPath: Path): MkParsedArg = MkParsedArg(localPath.toString())

  override fun toLocalPath(envPath: MkParsedArg, onError: (String) -> Unit): Path? =
    try {
      pathFactory.getPath(environment.toLocalPath(envPath.value))
    }
    catch (e: InvalidPathException) {
      onError(e.message ?: envPath.value)
      null
    }

  override fun isAbsolute(envPath: MkParsedArg): Boolean =
    try {
      pathFactory.getPath(envPath.value).isAbsolute
    }
    catch (_: InvalidPathException) {
      false
    }

  override fun toNativeForm(envPath: MkParsedArg): MkParsedArg =
    try {
      MkParsedArg(pathFactory.getPath(envPath.value).normalize().toString())
    }
    catch (_: InvalidPathException) {
      envPath
    }

  override fun resolve(directory: MkParsedArg, path: MkParsedArg): MkParsedArg =
    MkParsedArg(pathFactory.getPath(directory.value).resolve(path.value).toString())

  override fun createDirectories(envPath: MkParsedArg) {
    toLocalPath(envPath)?.let { Files.createDirectories(it) }
  }

  companion object {
    @JvmStatic
    fun asPathMapper(environment: CPPEnvironment): MkEnvironmentAwarePathMapper =
      MkEnvironmentAwarePathMapperCompanionAsPathMapperClosure(environment)

    @JvmName("asPathMapperOf")
    fun CPPEnvironment.asPathMapper(): MkEnvironmentAwarePathMapper = asPathMapper(this)
  }
}
