// Stand-in for the host platform's file size check: a file over the size the editors take is too large to open.
package com.intellij.openapi.vfs

/** The largest file, in bytes, that editors open. */
const val MAX_EDITABLE_FILE_SIZE: Long = 20L * 1024 * 1024

fun VirtualFile.isTooLarge(): Boolean = !isDirectory && length > MAX_EDITABLE_FILE_SIZE
