// Stand-in for the host platform's path helpers in Kotlin.
package com.intellij.util.io

import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path

/** A stream that writes the file anew, its folders made first. */
fun Path.outputStream(): OutputStream {
  parent?.let { Files.createDirectories(it) }
  return Files.newOutputStream(this)
}
