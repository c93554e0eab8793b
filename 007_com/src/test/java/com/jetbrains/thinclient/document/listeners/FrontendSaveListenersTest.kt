package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSession
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import javax.swing.SwingUtilities

/** The frontend's refresh and save of all documents are forwarded to the host as requests. */
class FrontendSaveListenersTest {
  @Test
  fun refreshAndSaveAllAreQueuedForTheHost() {
    Host.start()
    val executor = FrontendAsyncRequestExecutor.getInstance(frontendAppSession)
    val before = executor.lastQueuedRequest
    SwingUtilities.invokeAndWait { SaveAndSyncHandler.getInstance().refreshOpenFiles() }
    assertEquals(before + 1, executor.lastQueuedRequest)
    SwingUtilities.invokeAndWait { FileDocumentManager.getInstance().saveAllDocuments() }
    assertEquals(before + 2, executor.lastQueuedRequest)
  }
}
