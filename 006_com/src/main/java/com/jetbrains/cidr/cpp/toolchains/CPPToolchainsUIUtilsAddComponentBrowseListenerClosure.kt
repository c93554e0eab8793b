/*
 * Handles a file picked through a browse button, and can first swap it for a macOS bundle. The
 * extractor receives the choice as an I/O file. A non-null result that the virtual file system can
 * locate replaces the choice. The final file then goes to the callback if one is given, or
 * otherwise to the base listener.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import java.io.File
import javax.swing.JComponent

internal class CPPToolchainsUIUtilsAddComponentBrowseListenerClosure<Comp : JComponent>(
  field: ComponentWithBrowseButton<Comp>,
  descriptor: CPPToolchainsUIUtilsAddComponentBrowseListenerDescriptorClosure,
  accessor: TextComponentAccessor<Comp>,
  private val macBundleExtractor: (File) -> File?,
  private val fileChosenCallback: ((File) -> Unit)?
) : ComponentWithBrowseButton.BrowseFolderActionListener<Comp>(field, null, descriptor, accessor) {
  override fun onFileChosen(chosenFile: VirtualFile) {
    val macBundle = macBundleExtractor(VfsUtilCore.virtualToIoFile(chosenFile))
    val chosenMacBundle =
      if (macBundle != null)
        // A bundle path with no matching virtual file keeps the original choice.
        VfsUtil.findFileByIoFile(macBundle, false) ?: chosenFile
      else chosenFile
    if (fileChosenCallback != null) {
      fileChosenCallback.invoke(VfsUtilCore.virtualToIoFile(chosenMacBundle))
    }
    else super.onFileChosen(chosenMacBundle)
  }
}
