package com.jetbrains.cidr.external.system.model

import com.jetbrains.cidr.lang.OCLanguageKind
import java.io.File

/** The language and own switches of one source file of a resolve configuration. */
interface ExternalFileConfiguration {
  val file: File
  val languageKind: OCLanguageKind
  val compilerSwitches: List<String>?
}
