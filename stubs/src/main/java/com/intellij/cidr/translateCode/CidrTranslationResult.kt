// Stand-in for the host platform's CidrTranslationResult: the translated text of a file, or the compiler's error.
package com.intellij.cidr.translateCode

import com.intellij.openapi.fileTypes.FileType

class CidrTranslationResult(
  val errorText: String?,
  val text: String = "",
  val fileType: FileType? = null,
  val command: CidrTranslationCommand? = null,
  val options: CidrTranslationOptions? = null,
  /** For each source line, the lines of [text] made from it. */
  val sourceLineToTranslatedLines: Map<Int, List<Int>> = emptyMap(),
) {
  val isSuccess: Boolean get() = errorText == null
}
