/*
 * Holds one file's language kind and its optional compiler switches, where null means none were
 * given. PropertyMapping names the constructor parameters so the serializer can rebuild the
 * record.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.intellij.serialization.PropertyMapping
import com.jetbrains.cidr.external.system.model.ExternalFileConfiguration
import com.jetbrains.cidr.lang.OCLanguageKind

import java.io.File

data class ExternalFileConfigurationImpl @PropertyMapping("file", "languageKind", "compilerSwitches") constructor(
  override val file: File,
  override val languageKind: OCLanguageKind,
  override val compilerSwitches: List<String>?
) : ExternalFileConfiguration
