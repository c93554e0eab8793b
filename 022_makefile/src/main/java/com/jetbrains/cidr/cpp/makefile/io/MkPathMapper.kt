package com.jetbrains.cidr.cpp.makefile.io

import com.jetbrains.cidr.cpp.io.CPPPathFactory
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.nio.file.Path

/**
 * Maps paths between this machine and the environment that make runs in.
 */
interface MkPathMapper {
  /** Makes paths of the environment's file system. */
  val pathFactory: CPPPathFactory

  fun toEnvPath(localPath: Path): MkParsedArg

  fun Path.toEnvPath(): MkParsedArg = toEnvPath(this)

  /** The local path of [envPath], or null (after [onError] is told why) when it has none. */
  fun toLocalPath(envPath: MkParsedArg, onError: (String) -> Unit = MkEnvironmentAwarePathMapperCompanionToLocalPathClosure): Path?

  fun isAbsolute(envPath: MkParsedArg): Boolean

  fun MkParsedArg.isAbsolute(): Boolean = isAbsolute(this)

  /** The path normalized and written with the environment's own separator. */
  fun toNativeForm(envPath: MkParsedArg): MkParsedArg

  fun MkParsedArg.toNativeForm(): MkParsedArg = toNativeForm(this)

  fun resolve(directory: MkParsedArg, path: MkParsedArg): MkParsedArg

  fun MkParsedArg.resolve(path: MkParsedArg): MkParsedArg = resolve(this, path)

  fun createDirectories(envPath: MkParsedArg)
}
