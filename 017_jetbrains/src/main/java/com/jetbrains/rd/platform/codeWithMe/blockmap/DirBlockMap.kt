package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable

/** A piece of file content, named by the hash of its bytes. */
@Serializable
data class Chunk(val hash: String, val length: Int)

/** A file of a directory, relative to it, and its content as chunks in order. */
@Serializable
data class FileInfo(val name: String, val size: Long, val chunks: List<Chunk>)

/** The block map of a directory: every file in it with its chunks. */
@Serializable
data class DirBlockMap(val fileInfos: List<FileInfo>)

/** Where a chunk can be read on this machine. */
data class LocalChunk(val dir: String, val file: String, val offset: Long, val length: Int)
