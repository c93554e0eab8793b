// Stand-in for the host platform's coroutine helpers for futures and paths.
@file:JvmName("IoUtilKt")
package com.intellij.util.io

import kotlinx.coroutines.future.await as awaitFuture
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

/** Waits for the future without blocking the thread. */
suspend fun <T> CompletableFuture<T>.await(): T = awaitFuture()

fun Path.createDirectories(): Path = Files.createDirectories(this)

/** Deletes the file or the folder with all it holds; nothing when it does not exist. */
fun Path.delete(recursively: Boolean = true) {
  if (!Files.exists(this)) return
  if (recursively && Files.isDirectory(this)) {
    Files.walk(this).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach { Files.deleteIfExists(it) } }
  }
  else Files.deleteIfExists(this)
}
