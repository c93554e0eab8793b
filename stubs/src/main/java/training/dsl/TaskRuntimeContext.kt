// Stand-in for the host's lesson DSL: what a running task sees (project, editor, focus).
package training.dsl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager

open class TaskRuntimeContext(val project: Project, val editor: Editor) {
  val focusOwner: Component?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  val previous: TaskContext.PreviousTaskInfo
    get() = TaskContext.PreviousTaskInfo(null)

  /** Runs [check] as the task being checked, so helpers that take no context see this one. */
  fun <T> check(check: TaskRuntimeContext.() -> T): T {
    val previous = current.get()
    current.set(this)
    try {
      return check()
    }
    finally {
      current.set(previous)
    }
  }

  companion object {
    /** The runtime context of the task whose checks run on this thread. */
    @JvmField
    val current: ThreadLocal<TaskRuntimeContext?> = ThreadLocal()
  }

  /** Puts [sample]'s text into the editor with its caret and selection. */
  fun setSample(sample: LessonSample) {
    editor.document.setText(sample.text)
    editor.caretModel.moveToOffset(sample.startOffset)
    sample.selection?.let { editor.selectionModel.setSelection(it.first, it.second) }
  }
}
