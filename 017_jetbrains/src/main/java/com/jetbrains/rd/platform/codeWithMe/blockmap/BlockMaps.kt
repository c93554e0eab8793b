package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.HexFormat

/** Files are cut into chunks of this size; the last chunk of a file may be shorter. */
const val CHUNK_SIZE: Int = 64 * 1024

private fun sha256(bytes: ByteArray, length: Int = bytes.size): String {
  val digest = MessageDigest.getInstance("SHA-256")
  digest.update(bytes, 0, length)
  return HexFormat.of().formatHex(digest.digest())
}

/** The name under which the index of [dir] is stored. */
fun getPathHash(dir: String): String = sha256(File(dir).absolutePath.toByteArray())

/** Cuts every file under [dir] into chunks. */
fun createDirBlockMap(dir: String): DirBlockMap {
  val root = File(dir)
  val infos = root.walkTopDown().filter { it.isFile }.sortedBy { it.path }.map { file ->
    val chunks = ArrayList<Chunk>()
    val buffer = ByteArray(CHUNK_SIZE)
    file.inputStream().use { input ->
      while (true) {
        val read = input.readNBytes(buffer, 0, CHUNK_SIZE)
        if (read <= 0) break
        chunks += Chunk(sha256(buffer, read), read)
      }
    }
    FileInfo(file.relativeTo(root).path.replace(File.separatorChar, '/'), file.length(), chunks)
  }.toList()
  return DirBlockMap(infos)
}

/** Where each chunk of the local directories is, by hash. */
fun createLocalBlockMaps(localDirs: Map<String, DirBlockMap>): Map<String, LocalChunk> {
  val result = HashMap<String, LocalChunk>()
  for ((dir, map) in localDirs) for (info in map.fileInfos) {
    var offset = 0L
    for (chunk in info.chunks) {
      result.putIfAbsent(chunk.hash, LocalChunk(dir, info.name, offset, chunk.length))
      offset += chunk.length
    }
  }
  return result
}

/** The chunks of [fileInfo] that no local directory has and so come from the network. */
fun findRemoteChunks(remoteDirMap: DirBlockMap, fileInfo: FileInfo, localBlockMaps: Map<String, LocalChunk>): List<Chunk> =
  fileInfo.chunks.filter { it.hash !in localBlockMaps }.distinctBy { it.hash }

/** Writes [bytes] into [file] at every place where [fileInfo] has the chunk [hash]. */
internal fun writeChunk(file: File, fileInfo: FileInfo, hash: String, bytes: ByteArray) {
  RandomAccessFile(file, "rw").use { out ->
    var offset = 0L
    for (chunk in fileInfo.chunks) {
      if (chunk.hash == hash) {
        out.seek(offset)
        out.write(bytes, 0, chunk.length)
      }
      offset += chunk.length
    }
  }
}
