/*
 * Holds the result of checking a tool's version for display: the compact and raw version text, an
 * optional warning, and flags for the bundled, tool-set, disabled and unknown states. The
 * secondary constructor derives both strings and the unknown flag from a ToolVersion. toString
 * lists every field, including the private debug name.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.ToolVersion
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

class CheckedVersion constructor(
  private val debugName: @NonNls String,
  val version: @NlsSafe String? = null,
  val rawVersion: @NlsSafe String? = null,
  val warning: @Nls String? = null,
  val isBundled: Boolean = false,
  val isFromToolSet: Boolean = false,
  val isDisabled: Boolean = false,
  val isUnknown: Boolean = false
) {
  constructor(@NonNls debugName: String, version: ToolVersion?, @Nls warning: String? = null, isBundled: Boolean = false, isFromToolSet: Boolean = false, isDisabled: Boolean = false) : this(
    debugName,
    version?.toCompactString(),
    version?.let {
      // For a known version the raw text drops the leading number; for example, "13.1 (release
      // build)" with versionNumber "13.1" becomes "(release build)". Unknown versions keep the
      // full string.
      if (it.isUnknown) it.versionString
      else it.versionString.removePrefix(it.versionNumber.toString()).trim()
    },
    warning,
    isBundled,
    isFromToolSet,
    isDisabled,
    version?.isUnknown ?: false
  )

  override fun toString() =
    """CheckedVersion(debugName='$debugName', version=$version, rawVersion=$rawVersion, warning=$warning, isBundled=$isBundled, isFromToolSet=$isFromToolSet, isDisabled=$isDisabled, isUnknown=$isUnknown)"""
}
