// Stand-in for the rd protocol model of a place in a file.
package com.jetbrains.rd.ide.model

data class FilePositionModel(val path: String, val line: Int, val column: Int) {
  /** The path, under the name the frontend reads. */
  val filePath: String get() = path
}
