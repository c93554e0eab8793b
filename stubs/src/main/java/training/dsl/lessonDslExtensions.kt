// Stand-in for the host's lesson DSL: top-level task helpers.
package training.dsl

import com.intellij.openapi.ui.popup.Balloon

/** Delay (ms) before a lesson is restored. */
const val defaultRestoreDelay: Int = 500

/** Restores to [restoreId] once [checkState] was true and has become false. */
fun TaskContext.restoreAfterStateBecomeFalse(restoreId: TaskContext.TaskId? = null, checkState: TaskRuntimeContext.() -> Boolean) {
  var wasTrue = false
  restoreState(restoreId) {
    val now = checkState()
    (wasTrue && !now).also { wasTrue = wasTrue || now }
  }
}

/** A task step that shows [text] in a "got it" balloon at [position] and waits until it is acknowledged. */
fun TaskContext.gotItStep(position: Balloon.Position, width: Int, text: String, duplicateMessage: Boolean = true) {
  texts += text
}
