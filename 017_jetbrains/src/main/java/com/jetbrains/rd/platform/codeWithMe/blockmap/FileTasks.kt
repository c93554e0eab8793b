package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction

/** Creates the file of [info] under [outputPath] with its full size. */
class CreateFileTask(private val info: FileInfo, private val outputPath: String) : RecursiveAction() {
  override fun compute() {
    val file = Paths.get(outputPath, info.name).toFile()
    file.parentFile?.mkdirs()
    RandomAccessFile(file, "rw").use { it.setLength(info.size) }
  }
}

/** Downloads the [chunks] of [info] that are missing here and writes them into its file. */
class NetFileTask(
  private val info: FileInfo,
  private val chunks: List<Chunk>,
  private val allChunks: Map<String, Chunk>,
  private val getter: ReleaseGetter,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    val file = Paths.get(outputPath, info.name).toFile()
    for (chunk in chunks) {
      val known = allChunks[chunk.hash] ?: throw RuntimeException("chunk ${chunk.hash} of ${info.name} is not in the release")
      val bytes = getter.getChunk(known.hash)
      if (bytes.size != known.length) throw RuntimeException("chunk ${chunk.hash} has ${bytes.size} bytes, not ${known.length}")
      writeChunk(file, info, chunk.hash, bytes)
    }
  }
}

/** Copies the chunks of [info] that a local directory has from there into its file. */
class CopyChunksFromFileTask(
  private val localDirs: Map<String, DirBlockMap>,
  private val remoteDirMap: DirBlockMap,
  private val localBlockMaps: Map<String, LocalChunk>,
  private val info: FileInfo,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    val file = Paths.get(outputPath, info.name).toFile()
    for (chunk in info.chunks.distinctBy { it.hash }) {
      val local = localBlockMaps[chunk.hash] ?: continue
      if (local.dir !in localDirs) continue
      val bytes = ByteArray(local.length)
      RandomAccessFile(File(local.dir, local.file), "r").use {
        it.seek(local.offset)
        it.readFully(bytes)
      }
      writeChunk(file, info, chunk.hash, bytes)
    }
  }
}
