/*
 * Holds detected make, C and C++ compiler values plus an optional error and extra detail;
 * isAnythingDetected is true when any tool is non-null.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.Nls

data class DevEnvironment(val make: String?, val cCompiler: String?, val cxxCompiler: String?,
                          @Nls val error: String?,
                          @NlsSafe val errorExtra: String?) {
  val isAnythingDetected = make != null || cCompiler != null || cxxCompiler != null
}
