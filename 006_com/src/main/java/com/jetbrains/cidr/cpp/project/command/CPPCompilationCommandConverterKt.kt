@file:JvmName("CPPCompilationCommandConverterKt")

package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil

import org.jetbrains.annotations.NonNls

/**
 * Creates resolve configuration ID for [command].
 */
@NonNls
internal fun configurationId(command: CPPCommandObject): String {
  // Separators are normalised to '/' so the same file gives the same id on any host.
  return FileUtil.toSystemIndependentName(command.file.path)
}

/**
 * Creates resolve configuration UI name for [command].
 */
@NlsSafe
internal fun configurationName(command: CPPCommandObject): String {
  // Only the file name, so different directories with equally named files show the same name.
  return command.file.name
}
