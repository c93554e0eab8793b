// Stand-in for the host's lesson DSL: one task of a lesson, recording its texts, triggers, checks and restores.
package training.dsl

import java.awt.Component

open class TaskContext(val lesson: LessonContext, index: Int) {
  class TaskId(val idx: Int)

  /** A proposal shown to the learner to restore the lesson. */
  class RestoreNotification(val message: String, val callback: () -> Unit)

  /** What the previous task highlighted. */
  class PreviousTaskInfo(val ui: Component?)

  /** One restore rule: go back to [restoreId] (or the previous task) after [delayMillis] once [check] holds. */
  class Restore(val restoreId: TaskId?, val delayMillis: Int, val check: TaskRuntimeContext.() -> Boolean)

  val taskId: TaskId = TaskId(index)
  var transparentRestore: Boolean? = null
  var delayMillis: Int = 0
  val texts: MutableList<String> = mutableListOf()
  val triggers: MutableList<String> = mutableListOf()
  val stateChecks: MutableList<TaskRuntimeContext.() -> Boolean> = mutableListOf()
  val beforeSteps: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()
  val restores: MutableList<Restore> = mutableListOf()
  val restoreProposals: MutableList<TaskRuntimeContext.() -> RestoreNotification?> = mutableListOf()
  val tests: MutableList<TaskTestContext.() -> Unit> = mutableListOf()
  val highlights: MutableList<HighlightTriggerParametersContext> = mutableListOf()

  val previous: PreviousTaskInfo
    get() = PreviousTaskInfo(null)

  fun text(text: String) {
    texts += text
  }

  fun trigger(actionId: String) {
    triggers += actionId
  }

  fun triggerStart(actionId: String) {
    triggers += actionId
  }

  fun stateCheck(checkState: TaskRuntimeContext.() -> Boolean) {
    stateChecks += checkState
  }

  fun before(preparation: TaskRuntimeContext.() -> Unit) {
    beforeSteps += preparation
  }

  fun proposeRestore(restoreCheck: TaskRuntimeContext.() -> RestoreNotification?) {
    restoreProposals += restoreCheck
  }

  /** Restores when the highlighted component is no longer showing. */
  fun restoreByUi(restoreId: TaskId? = null, delayMillis: Int = 0) {
    restores += Restore(restoreId, delayMillis) { previous.ui?.isShowing != true }
  }

  /** Restores when the task has not passed within [delayMillis]. */
  fun restoreByTimer(delayMillis: Int = 2000, restoreId: TaskId? = null) {
    restores += Restore(restoreId, delayMillis) { true }
  }

  fun restoreState(restoreId: TaskId? = null, delayMillis: Int = 0, checkState: TaskRuntimeContext.() -> Boolean) {
    restores += Restore(restoreId, delayMillis, checkState)
  }

  fun triggerAndBorderHighlight(): HighlightTriggerParametersContext = HighlightTriggerParametersContext(true).also { highlights += it }

  fun triggerUI(): HighlightTriggerParametersContext = HighlightTriggerParametersContext(false).also { highlights += it }

  fun test(waitEditorToBeReady: Boolean = true, action: TaskTestContext.() -> Unit) {
    tests += action
  }

  fun action(actionId: String): String = "<action>$actionId</action>"

  fun code(sourceSample: String): String = "<code>$sourceSample</code>"

  fun strong(text: String): String = "<strong>$text</strong>"
}
