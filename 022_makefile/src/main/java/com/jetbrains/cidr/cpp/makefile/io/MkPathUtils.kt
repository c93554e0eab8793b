package com.jetbrains.cidr.cpp.makefile.io

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import java.nio.file.Files
import java.nio.file.Path

/**
 * Path tests of Makefile projects.
 */
object MkPathUtils {
  private val KNOWN_SHELLS = setOf("sh", "bash", "dash", "ash", "ksh", "zsh", "sh.exe", "bash.exe")

  @JvmStatic
  fun exists(path: Path): Boolean = Files.exists(path)

  @JvmStatic
  fun isDirectory(path: Path): Boolean = Files.isDirectory(path)

  @JvmStatic
  fun isRegularFile(path: Path): Boolean = Files.isRegularFile(path)

  @JvmStatic
  fun isMakefile(path: Path): Boolean = path.fileName?.toString() in MakefileUtil.MAKEFILE_NAMES

  @JvmStatic
  fun isMakefile(file: VirtualFile): Boolean = !file.isDirectory && file.name in MakefileUtil.MAKEFILE_NAMES

  @JvmStatic
  fun isMakefilePrototype(path: Path): Boolean =
    MakefileUtil.MAKEFILE_PROTOTYPE_NAMES.any { it.value == path.fileName?.toString() }

  @JvmStatic
  fun isMakefilePrototype(file: VirtualFile): Boolean =
    !file.isDirectory && MakefileUtil.MAKEFILE_PROTOTYPE_NAMES.any { it.value == file.name }

  @JvmStatic
  fun isKnownShell(path: Path): Boolean = path.fileName?.toString() in KNOWN_SHELLS

  @JvmStatic
  fun toAbsoluteNormalizedPath(path: Path): Path = path.toAbsolutePath().normalize()

  /**
   * True when [ancestor] strictly contains [path]; both are compared absolute and normalized.
   */
  @JvmStatic
  fun isAncestorOf(ancestor: Path, path: Path): Boolean {
    val a = toAbsoluteNormalizedPath(ancestor)
    val p = toAbsoluteNormalizedPath(path)
    return p != a && p.startsWith(a)
  }

  @JvmStatic
  fun isSameFileAs(path: Path, other: Path): Boolean =
    toAbsoluteNormalizedPath(path) == toAbsoluteNormalizedPath(other) ||
    (exists(path) && exists(other) && Files.isSameFile(path, other))

  @JvmStatic
  fun toVirtualFile(path: Path): VirtualFile? = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path)
}

val Path.exists: Boolean get() = MkPathUtils.exists(this)
fun Path.exists(): Boolean = MkPathUtils.exists(this)
@get:JvmName("isDirectoryPath")
val Path.isDirectory: Boolean get() = MkPathUtils.isDirectory(this)
fun Path.isDirectory(): Boolean = MkPathUtils.isDirectory(this)
val Path.isRegularFile: Boolean get() = MkPathUtils.isRegularFile(this)
val VirtualFile.isRegularFile: Boolean get() = !isDirectory && exists()
val Path.isMakefile: Boolean get() = MkPathUtils.isMakefile(this)
val Path.isMakefilePrototype: Boolean get() = MkPathUtils.isMakefilePrototype(this)
fun VirtualFile.isMakefile(): Boolean = MkPathUtils.isMakefile(this)
fun VirtualFile.isMakefilePrototype(): Boolean = MkPathUtils.isMakefilePrototype(this)
fun Path.isAncestorOf(path: Path): Boolean = MkPathUtils.isAncestorOf(this, path)
fun Path.isSameFileAs(other: Path): Boolean = MkPathUtils.isSameFileAs(this, other)
fun Path.toAbsoluteNormalizedPath(): Path = MkPathUtils.toAbsoluteNormalizedPath(this)
fun Path.toVirtualFile(): VirtualFile? = MkPathUtils.toVirtualFile(this)
