/*
 * Coroutine body that, after a 300 ms pause, makes the splitter's right-hand editor match the list
 * selection. The semaphore permit is held for the whole pause and swap, so these runs go through
 * it one at a time. The ToolchainPanel shown before gets onDeselected, then the new one is
 * installed and gets onSelected; with no selection, the empty editor is shown.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.platform.util.coroutines.sync.OverflowSemaphore
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CPPToolchainsPanelClosure3x1(
  private val updateSelectedToolchainSemaphore: OverflowSemaphore,
  private val panel: CPPToolchainsPanel
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    updateSelectedToolchainSemaphore.withPermit {
      // short pause before switching the editor to the selected toolchain
      withContext(Dispatchers.Default) {
        delay(300.milliseconds)
      }
      // An index of -1 means no row is selected.
      val selectedIndex = panel.myToolchainList.selectedIndex
      if (selectedIndex >= 0) {
        (panel.mySplitter.secondComponent as? ToolchainPanel)?.onDeselected()
        val toolchainPanel = panel.myToolchainListModel.getElementAt(selectedIndex)
        toolchainPanel.let {
          panel.mySplitter.secondComponent = it
          it.onSelected()
        }
      }
      else {
        panel.mySplitter.secondComponent = panel.myEmptyToolchainEditor
      }
      // Thrown after the swap in every case, so the invoking coroutine ends as cancelled.
      throw CancellationException()
    }
  }
}
