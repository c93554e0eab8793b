// Stand-in for the host's general "expand/shrink selection" lesson, which languages fill with their own sample.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.learn.LessonsBundle
import training.learn.course.KLesson

abstract class NewSelectLesson : KLesson("Select", LessonsBundle.message("selection.lesson.name")) {
  protected val firstString: String = "first string"
  protected val selectString: String = "second string"
  protected val thirdString: String = "third string"
  protected val beginString: String = "start selection"
  protected val endString: String = "end selection"

  abstract val selectArgument: String
  abstract val selectCall: String
  abstract val numberOfSelectsForWholeCall: Int
  abstract val sample: LessonSample
  abstract val selectIf: String

  override val lessonContent: LessonContext.() -> Unit
    get() = {
      prepareSample(sample)
      task("EditorSelectWord") { actionId ->
        thisTrigger(actionId) { editor.selectionModel.selectedText == selectString }
      }
      task("EditorSelectWord") { actionId ->
        thisTrigger(actionId) { editor.selectionModel.selectedText == selectArgument }
      }
      task("EditorSelectWord") { actionId ->
        thisTrigger(actionId) { editor.selectionModel.selectedText == selectCall }
      }
      task("EditorSelectWord") { actionId ->
        thisTrigger(actionId) { editor.selectionModel.selectedText == selectIf }
      }
    }

  open fun TaskContext.thisTrigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    trigger(actionId)
    stateCheck(checkState)
  }
}
