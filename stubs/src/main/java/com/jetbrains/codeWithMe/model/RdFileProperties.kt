// Stand-in for the rd protocol model's RdFileProperties: a plain data holder with what the callers use.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileType

data class RdFileProperties(
  val name: String,
  val path: String,
  val length: Long,
  val isWritable: Boolean,
  val isValid: Boolean,
  val fileType: RdFileType?,
  val isSplitForbidden: Boolean,
  val content: ByteArray?,
)
