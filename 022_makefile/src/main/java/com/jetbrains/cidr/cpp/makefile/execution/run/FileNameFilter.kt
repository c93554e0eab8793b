/*
 * Passes targets with no file extension, such as "app". A target with an extension passes only if
 * OCFileTypeHelpers lists it as binary and it is not an object-file extension, so "main.o" is
 * always rejected.
 */
package com.jetbrains.cidr.cpp.makefile.execution.run

import com.intellij.util.PathUtil
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.lang.OCFileTypeHelpers

internal object FileNameFilter : MkRunConfigurationManagerFilter() {
  private val objFileExtensions = setOf("o", "obj")
  override fun test(target: MakefileBuildTarget): Boolean {
    val extension = PathUtil.getFileExtension(target.name)
    // A name ending in a dot yields an empty extension and is treated like one without any.
    if (extension == null || extension == "") return true
    // Only binary extensions pass, except those of object files
    return if (OCFileTypeHelpers.binaryExtensions().contains(extension)) !objFileExtensions.contains(extension) else false
  }
}
