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

  /** The local path of [envPath], or null (after [onError] is told why) when it has none. */
  fun toLocalPath(envPath: MkParsedArg, onError: (String) -> Unit = MkEnvironmentAwarePathMapperCompanionToLocalPathClosure): Path?

  fun isAbsolute(envPath: MkParsedArg): Boolean

  /** The path normalized and written with the environment's own separator. */
  fun toNativeForm(envPath: MkParsedArg): MkParsedArg

  fun resolve(directory: MkParsedArg, path: MkParsedArg): MkParsedArg

  fun createDirectories(envPath: MkParsedArg)
}
