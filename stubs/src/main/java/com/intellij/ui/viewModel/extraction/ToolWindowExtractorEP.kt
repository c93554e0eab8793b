// Stand-in for the host platform's registration of the mode in which a tool window (by id) is shown to clients.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.extensions.ExtensionPointName

class ToolWindowExtractorEP {
  @JvmField var id: String? = null
  @JvmField var modeName: String? = null

  val mode: ToolWindowExtractorMode get() = modeName?.let { ToolWindowExtractorMode.valueOf(it) } ?: ToolWindowExtractorMode.UNSUPPORTED

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<ToolWindowExtractorEP> = ExtensionPointName("com.intellij.toolWindowExtractor")
  }
}
