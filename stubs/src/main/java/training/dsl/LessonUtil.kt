// Stand-in for the host's lesson helpers: key texts, help links and sample-restore rules.
package training.dsl

import java.awt.event.KeyEvent

object LessonUtil {
  fun rawEnter(): String = rawKeyStroke(KeyEvent.VK_ENTER)

  fun rawKeyStroke(keyCode: Int): String = "<raw_shortcut>${KeyEvent.getKeyText(keyCode)}</raw_shortcut>"

  fun getHelpLink(topic: String): String = "https://www.jetbrains.com/help/clion/$topic"

  /** Restores the task when the editor's text no longer is [sample]'s, or (without a sample) when nothing is known. */
  @JvmName("restoreIfModifiedOrMovedTask")
  fun restoreIfModifiedOrMoved(task: TaskContext, sample: LessonSample? = null) {
    task.restoreIfModifiedOrMoved(sample)
  }

  fun TaskContext.restoreIfModifiedOrMoved(sample: LessonSample? = null) {
    proposeRestore { checkExpectedStateOfEditor(sample ?: return@proposeRestore null) }
  }

  /**
   * A restore proposal when the editor of the task being checked ([TaskRuntimeContext.current]) no longer shows
   * [sample]'s text (or, with [checkPosition], its caret moved); null when it does or no task is being checked.
   */
  fun checkExpectedStateOfEditor(sample: LessonSample, checkPosition: Boolean = true): TaskContext.RestoreNotification? {
    val runtime = TaskRuntimeContext.current.get() ?: return null
    val modified = runtime.editor.document.text != sample.text
    val moved = checkPosition && runtime.editor.caretModel.offset != sample.startOffset
    return if (modified || moved) TaskContext.RestoreNotification("The sample was changed") { runtime.setSample(sample) } else null
  }
}
