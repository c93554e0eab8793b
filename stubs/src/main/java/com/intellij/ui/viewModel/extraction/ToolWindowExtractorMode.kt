// Stand-in for the host platform's modes of showing a backend tool window to a client.
package com.intellij.ui.viewModel.extraction

enum class ToolWindowExtractorMode {
  DISABLE, MIRROR, FALLBACK, PER_CLIENT, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED;

  fun isUnsupported(): Boolean = this == UNSUPPORTED
}
