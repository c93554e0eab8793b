/*
 * Decides which entries a single-selection browse dialog accepts and how the dialog is titled.
 * Files are accepted, and folders are accepted only when chooseFolders is set. An entry the base
 * rules reject can still be picked if the predicate reports it as an app bundle. The title wraps
 * the supplied text in a macOS-specific message on MAC and a generic one elsewhere.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.toolchains.OSType
import java.io.File

internal class CPPToolchainsUIUtilsAddComponentBrowseListenerDescriptorClosure(
  private val isAppBundle: (File) -> Boolean,
  private val osType: OSType,
  private val title: () -> String,
  chooseFolders: Boolean,
) : FileChooserDescriptor(true, chooseFolders, false, false, false, false) {
  /**
   * A null entry is never selectable.
   */
  override fun isFileSelectable(file: VirtualFile?): Boolean =
    if (file != null) {
      when {
        super.isFileSelectable(file) -> true
        // to enable choosing of .app bundles
        isAppBundle(VfsUtilCore.virtualToIoFile(file)) -> true
        else -> false
      }
    } else false

  override fun getTitle(): String =
    if (osType == OSType.MAC) ToolchainsBundle.message("cpp.toolchains.title.select.macos", title()) else ToolchainsBundle.message("cpp.toolchains.title.select", title())
}
