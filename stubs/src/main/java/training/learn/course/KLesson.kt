// Stand-in for the host's KLesson: a lesson with an id, a name and its DSL content.
package training.learn.course

import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.util.LessonEndInfo

abstract class KLesson(val id: String, val name: String) {
  abstract val lessonContent: LessonContext.() -> Unit

  open val helpLinks: Map<String, String> get() = emptyMap()

  open val sampleFilePath: String? get() = null

  open fun prepare(project: Project) {}

  open fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {}

  /** Builds the lesson's tasks. */
  fun buildContent(): LessonContext = LessonContext().apply(lessonContent)
}
