// Stand-in for the host's lesson DSL: the body of a lesson, which collects its sample and tasks in order.
package training.dsl

open class LessonContext {
  /** The sample the lesson opens with, once given. */
  var preparedSample: LessonSample? = null
    private set

  /** The lesson's tasks in the order they were declared. */
  val tasks: MutableList<TaskContext> = mutableListOf()

  /** Runtime steps run with the lesson's editor, in the order declared. */
  val runtimeSteps: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()

  fun prepareSample(sample: LessonSample) {
    preparedSample = sample
  }

  fun prepareRuntimeTask(preparation: TaskRuntimeContext.() -> Unit) {
    runtimeSteps += preparation
  }

  fun task(taskContent: TaskContext.() -> Unit) {
    tasks += TaskContext(this, tasks.size).apply(taskContent)
  }

  fun task(action: String, taskContent: TaskContext.(action: String) -> Unit) {
    tasks += TaskContext(this, tasks.size).apply { taskContent(action) }
  }

  /** A task whose text is given by [getText] and which passes when [action] runs. */
  fun actionTask(action: String, getText: TaskContext.(action: String) -> String) {
    task(action) {
      text(getText(it))
      trigger(it)
    }
  }

  /** A task that only waits [delayMillis] before the lesson goes on. */
  fun waitBeforeContinue(delayMillis: Int) {
    task { this.delayMillis = delayMillis }
  }
}
