// Stand-in for the host platform's path helpers in Kotlin.
@file:JvmName("PathKt")
package com.intellij.util.io

import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.OpenOption
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.nio.file.attribute.BasicFileAttributes

/** A stream that writes the file anew, its folders made first. */
fun Path.outputStream(): OutputStream {
  parent?.let { Files.createDirectories(it) }
  return Files.newOutputStream(this)
}

/** A stream that writes the file, after what it holds when [append]; its folders made first. */
fun Path.outputStream(append: Boolean, vararg options: OpenOption): OutputStream {
  parent?.let { Files.createDirectories(it) }
  val all = options.toMutableSet()
  if (append) all += StandardOpenOption.APPEND else all += StandardOpenOption.TRUNCATE_EXISTING
  all += StandardOpenOption.CREATE
  all += StandardOpenOption.WRITE
  return Files.newOutputStream(this, *all.toTypedArray())
}

/** Writes [data] as the file's whole text (UTF-8), its folders made first. */
fun Path.write(data: String): Path {
  parent?.let { Files.createDirectories(it) }
  return Files.writeString(this, data)
}

/** The file's attributes, or null when it does not exist. */
fun Path.basicAttributesIfExists(): BasicFileAttributes? =
  try {
    Files.readAttributes(this, BasicFileAttributes::class.java)
  }
  catch (e: NoSuchFileException) {
    null
  }
