// Stand-in for the host's C/C++ context-action lesson: apply a quick-fix, then an intention.
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext

open class CLionContextActionLesson : CLionLesson("context.actions", "Context actions") {
  open val warningQuickFix: String = "Remove unused parameter"
  open val intentionText: String = "Replace 'if else' with '?:'"

  override val lessonContent: LessonContext.() -> Unit
    get() = {
      task("ShowIntentionActions") { actionId ->
        text(action(actionId))
        triggerAndBorderHighlight().listItem { item -> item.toString().contains(warningQuickFix) }
      }
      task("ShowIntentionActions") { actionId ->
        text(action(actionId))
        triggerAndBorderHighlight().listItem { item -> item.toString().contains(intentionText) }
      }
    }
}
