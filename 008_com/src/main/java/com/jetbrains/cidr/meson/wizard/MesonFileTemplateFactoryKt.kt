/*
 * Holds the values shared by the Meson wizard templates: template file names, default source and
 * header names, option strings, and builders for target names. Each target-name value is a
 * function that turns a project name into an identifier for a Meson target, with a fallback for
 * each language. createDescriptor pairs a template file name with a display name for the tree.
 */
@file:JvmName("MesonFileTemplateFactoryKt")

package com.jetbrains.cidr.meson.wizard

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import javax.swing.Icon

/**
 * These names are passed as the file name of each template descriptor.
 */
const val MESON_C_LIBRARY_NAME = "c.library.meson.build"
const val MESON_CPP_LIBRARY_NAME = "cpp.library.meson.build"
const val MESON_C_EXECUTABLE_NAME = "c.executable.meson.build"
const val MESON_CPP_EXECUTABLE_NAME = "cpp.executable.meson.build"

const val MESON_VERSION = "1.0.0"

// Turns a project name into a valid Meson target name, falling back to defaultName
private fun targetName(defaultName: String) = { projectName: String ->
  val originName = projectName.replace("-", "_").replace(Regex("[^a-zA-Z_0-9]"), "").ifBlank { defaultName }
  if (originName.first().isDigit()) "_$originName" else originName
}

/**
 * For example, "my-app 2" becomes "my_app2", "123" becomes "_123", and "!!!" falls back to
 * "c_target"; ifBlank runs first, so first() never sees an empty string.
 */
val MESON_LIBRARY_C_TARGET_NAME = targetName("c_target");
val MESON_LIBRARY_CPP_TARGET_NAME = targetName("cpp_target");
val MESON_EXECUTABLE_C_TARGET_NAME = targetName("c_target");
val MESON_EXECUTABLE_CPP_TARGET_NAME = targetName("cpp_target");

const val MESON_TEST_TARGET_NAME = "test"


const val MESON_EXECUTABLE_C_SOURCE_DEFAULT_NAME = "main.c"
const val MESON_LIBRARY_C_SOURCE_DEFAULT_NAME = "main.c"
const val MESON_LIBRARY_C_HEADER_DEFAULT_NAME = "main.h"
const val MESON_EXECUTABLE_CPP_SOURCE_DEFAULT_NAME = "main.cpp"
const val MESON_LIBRARY_CPP_SOURCE_DEFAULT_NAME = "main.cpp"
const val MESON_LIBRARY_CPP_HEADER_DEFAULT_NAME = "main.h"

const val MESON_WARNING_LEVEL = "3"
const val MESON_INSTALL_OPTION = "true"
const val MESON_LIB_ARGS = "lib_args"
const val BUILDING_LIBRARY_ARGUMENT = "BUILDING_MESON_LIBRARY"

/**
 * The anonymous subclass overrides only getDisplayName, so the file name and icon go to the base
 * constructor unchanged.
 */
fun createDescriptor(displayName : String, fileName : String, icon : Icon) : FileTemplateDescriptor {
  return object : FileTemplateDescriptor(fileName, icon) {
    override fun getDisplayName() : String {
      return displayName
    }
  }
}
