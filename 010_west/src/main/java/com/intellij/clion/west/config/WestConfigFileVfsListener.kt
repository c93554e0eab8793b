/*
 * Watches file-system changes to the west config file and sends an alert once the change is
 * applied. prepareChange checks each batch of events and returns an applier only when a path
 * matches. The applier's afterVfsChange calls runAlert, which launches alert in the coroutine
 * scope from WestConfigScopeService. alert turns the config path into a virtual file and then a
 * document, and stops quietly if any step finds nothing. It then waits until that document's PSI
 * is committed before it launches the notification.
 */
package com.intellij.clion.west.config

import com.intellij.clion.west.WestProjectPathService
import com.intellij.openapi.application.readAction
import com.intellij.openapi.progress.blockingContextScope
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.launch
import java.nio.file.Path

class WestConfigFileVfsListener(
  val project: Project
) : AsyncFileListener  {
  /**
   * Launches alert in a coroutine so that the after-change callback returns without waiting for
   * the lookups and the commit.
   */
  private fun runAlert(changeType : WestConfigListener.ChangeType) {
    val coroutineScope = WestConfigScopeService.getInstance(project).coroutineScope
    coroutineScope.launch {
      alert(changeType)
    }
  }

  suspend fun alert(changeType : WestConfigListener.ChangeType) {
    val westConfigPath = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return
    val file = LocalFileSystem.getInstance().findFileByNioFile(westConfigPath) ?: return
    // The PSI lookup needs read access, so it runs inside readAction.
    val document = readAction { PsiManager.getInstance(project).findFile(file)?.fileDocument } ?: return

    // The commit callback cannot suspend, so it needs a coroutine scope taken from the current
    // context in order to launch the notification.
    blockingContextScope {
      val coroutineScope = currentThreadCoroutineScope()
      // Notify only once the PSI for the config document is committed
      PsiDocumentManager.getInstance(project).performForCommittedDocument(document) {
        coroutineScope.launch(block = WestConfigFileVfsListenerAlertClosure2x1x1(this@WestConfigFileVfsListener, file, changeType))
      }
    }
  }

  class WestConfigChangeApplier(val listener : WestConfigFileVfsListener) : AsyncFileListener.ChangeApplier {
    override fun afterVfsChange() {
      listener.runAlert(WestConfigListener.ChangeType.ON_SAVE)
    }
  }

  override fun prepareChange(events: MutableList<out VFileEvent>): AsyncFileListener.ChangeApplier? {
    // This is a substring test with "/" separators on every OS, so a path such as
    // "/ws/.west/config.bak" also counts as touched.
    val isTouched = events.any { it.path.contains(Path.of(".west", "config").invariantSeparatorsPathString) }
    // Returning null means no applier, so nothing runs for this batch.
    if (!isTouched) return null

    return WestConfigChangeApplier(this)
  }
}
