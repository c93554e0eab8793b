/*
 * Runs as a coroutine body that polls every 10 ms until the project in the shared reference
 * reports open, logging at most once per second, then passes the editor-created event to the host.
 * With the patch engine enabled the host is called at once; otherwise, if the event's document
 * already belongs to one of the host's open editors, the call waits for project-model sync.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RiderTextControlHostEditorCreatedClosure(
  private val project: AtomicReference<Project?>,
  private val host: RiderTextControlHost,
  private val event: EditorFactoryEvent,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // -1 means nothing has been logged yet; afterwards the message repeats at most once per second
    var start = -1L
    // The reference is dereferenced with !! on each check, so clearing it while waiting throws a
    // NullPointerException.
    while (!project.get()!!.isOpen) {
      if (start == -1L || System.currentTimeMillis() - start >= 1000) {
        val instance = Logger.getInstance(
          CoroutineScope::class.java)
        instance.info("Project is not open yet. wait")
        start = System.currentTimeMillis()
      }
      delay(10)
    }

    if (isPatchEngineEnabled()) {
      host.editorCreated(event)
    }
    else {

      val hasOpenedIdeaDocument = host.openedEditors.values.map { it.document }.contains(event.editor.document)
      val action: () -> Unit = { host.editorCreated(event) }
      val element = project.get()
      // The reference is read again here; if it is now null, the host is called at once.
      if (hasOpenedIdeaDocument && element != null) {
        element.service<EditorsSynchronizer>().runAfterProjectModelSync(action)
      }
      else {
        action()
      }
    }
  }
}
