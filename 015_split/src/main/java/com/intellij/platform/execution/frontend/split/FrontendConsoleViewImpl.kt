/*
 * Frontend console view that uses an editor passed in, instead of creating one, and keeps it
 * scrolled to the end while text is appended there. A document listener decides before each change
 * whether to stick to the end. After the change, it queues a scroll that runs only if that
 * decision still holds. A test-only flag cancels the next decision.
 */
package com.intellij.platform.execution.frontend.split

import com.intellij.execution.impl.ConsoleState
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.impl.ConsoleViewUtil
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.getApplication
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.thinclient.diagnostics.ThinClientWriteAccessUtils
import org.jetbrains.annotations.TestOnly

class FrontendConsoleViewImpl(project: Project, consoleState: ConsoleState, private val _editor: EditorEx) : ConsoleViewImpl(project, GlobalSearchScope.allScope(project), false, consoleState, true) {
  init {
    _editor.document.addDocumentListener(object : DocumentListener {
      // Shared by both callbacks and the queued scroll. It is cleared after scrolling, and by any
      // change that does not reach the document end.
      var shouldStickToEnd = false

      override fun beforeDocumentChange(event: DocumentEvent) {
        ThreadingAssertions.assertEventDispatchThread()
        // a change before the end of the document never keeps the view stuck to the end
        if (event.offset < event.document.textLength) {
          shouldStickToEnd = false
          return
        }
        // The cancel flag is one-shot: it is reset after every change at the document end, whether
        // or not it was set.
        shouldStickToEnd = if (myCancelStickToEnd) {
          false
        } else {
          isStickingToEnd(_editor)
        }
        myCancelStickToEnd = false
      }

      override fun documentChanged(event: DocumentEvent) {
        // Example: inserting 3 characters at offset 5 ends at 8, which is before the new length of
        // 20, so no scroll happens.
        if (event.offset + event.newLength < event.document.textLength) {
          shouldStickToEnd = false
          return
        }

        // Runs later on the event queue, so the flag is read only then. A non-end change in
        // between therefore cancels the scroll.
        getApplication().invokeLater {
          if (shouldStickToEnd) {
            scrollToEnd()
            shouldStickToEnd = false
          }
        }
      }
    })
  }

  override fun doCreateConsoleEditor(): EditorEx {
    UndoUtil.disableUndoFor(_editor.document)
    ConsoleViewUtil.setupConsoleEditor(_editor, true, false)
    return _editor
  }

  /**
   * Left empty, so this view never rehighlights hyperlinks or foldings.
   */
  override fun rehighlightHyperlinksAndFoldings() {

  }

  override fun type(editor: Editor, text: String) {
    // Typing is passed on only when the write-access check returns true.
    if (ThinClientWriteAccessUtils.checkAndShowEditorHint(this.project, editor)) {
      super.type(editor, text)
    }
  }

  @TestOnly
  fun cancelStickToEnd() {
    myCancelStickToEnd = true
  }
}
