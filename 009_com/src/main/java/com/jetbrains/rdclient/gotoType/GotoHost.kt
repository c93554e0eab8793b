/*
 * Keeps one GotoPopupSession for each pair of popup and GotoKey, creating it on the first request
 * and reusing it afterwards. Each session's lifetime is nested in the service lifetime. Disposing
 * the popup ends that lifetime, and ending it removes the map entry, so only live sessions stay in
 * the map.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdclient.services.IdeBackend
import java.util.HashMap

class GotoHost(private val project: Project) : LifetimedService() {
  /**
   * Keyed by popup and key together, so one popup can hold separate sessions for different keys.
   */
  private val myPopupMap = HashMap<Pair<Disposable, GotoKey>, GotoPopupSession>()

  fun getSessionForPopup(popup: Disposable, gotoKey: GotoKey): GotoPopupSession {
    return myPopupMap[popup to gotoKey] ?: run {
      logger.info("Creating a new session for goto popup ${popup.hashCode()}")
      val lifetimeDef = serviceLifetime.createNested()
      // The session lives until the popup is disposed
      Disposer.register(popup) {
        // Termination is deferred to a later UI event that runs only when no modal dialog is open.
        ApplicationManager.getApplication().invokeLater({ lifetimeDef.terminate() }, ModalityState.nonModal())
      }

      val lifetime = lifetimeDef.lifetime
      val session = GotoPopupSession(project, lifetime, gotoKey)
      myPopupMap[popup to gotoKey] = session
      lifetime.onTermination {
        logger.info("Terminating session for goto popup ${popup.hashCode()}")
        myPopupMap.remove(popup to gotoKey)
      }
      session
    }
  }

  fun getItemContainingFile(documentId: RdDocumentId): VirtualFile? {
    return IdeBackend.getInstance(project).findVirtualFile(documentId)
  }

  companion object {
    private val logger = Logger.getInstance(GotoHost::class.java)

    /**
     * The !! throws if the project has no such service registered.
     */
    fun getInstance(project: Project): GotoHost = project.getService(GotoHost::class.java)!!
  }
}
