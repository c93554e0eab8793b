package com.intellij.clion.profiling.sanitizers

import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

/** Reading the stack frames of sanitizer reports. */
object SanitizersUtil {
  /**
   * A frame line: `#0 0x4011d6 in main /src/main.c:5:3`, `#1 0x7f... in __libc_start_main (/lib/libc.so.6+0x270b3)`,
   * `#2 0x4010ad (/tmp/a.out+0x10ad)` (ASan, LSan), or `#0 worker /src/t.c:7:5 (a.out+0x1234)` (TSan).
   */
  private val FRAME = Regex("""^\s*#\d+\s+(?:0x[0-9a-fA-F]+\s*)?(?:in\s+)?(?:(.+?)\s+)?(?:(\S+?):(\d+)(?::(\d+))?|\(([^()]+)\))(?:\s+\(([^()]+)\))?\s*$""")

  /** The frame that [text] shows, its file taken to this machine (from [workingDirectory] when relative), or null. */
  @JvmStatic
  fun readFrameFromText(text: String, environment: CidrToolEnvironment, workingDirectory: File?, project: Project): MemoryProfileFrame? {
    val match = FRAME.matchEntire(text) ?: return null
    val (function, path, line, column, module, tsanModule) = match.destructured
    if (path.isEmpty()) {
      return MemoryProfileFrame(function.ifEmpty { "??" }, null, null, 0, 0, module.ifEmpty { null })
    }
    var localPath = environment.toLocalPath(path)
    if (!File(localPath).isAbsolute && workingDirectory != null) localPath = File(workingDirectory, localPath).path
    val file = LocalFileSystem.getInstance().findFileByIoFile(File(localPath))
    return MemoryProfileFrame(function.ifEmpty { "??" }, localPath, file, line.toInt(), column.toIntOrNull() ?: 0, tsanModule.ifEmpty { null })
  }
}
