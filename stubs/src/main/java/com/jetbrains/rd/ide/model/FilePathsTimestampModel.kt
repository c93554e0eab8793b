// Stand-in for the rd protocol model's FilePathsTimestampModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class FilePathsTimestampModel(val paths: List<String>) : ActionTimestampModel()
