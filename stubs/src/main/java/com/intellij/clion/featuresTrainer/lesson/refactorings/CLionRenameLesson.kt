// Stand-in for the host's C/C++ rename lesson and its shared task helpers.
package com.intellij.clion.featuresTrainer.lesson.refactorings

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext

class CLionRenameLesson {
  object RenameLessonUtils {
    /** A task that renames [initialName] in place with the RenameElement action. */
    fun renameElement(context: LessonContext, initialName: String, sample: LessonSample) {
      context.task("RenameElement") { actionId ->
        text(code(initialName) + " " + action(actionId))
        trigger(actionId)
        test { actions(actionId) }
      }
    }

    /** A task that points at the line comment [commentText]; [extra] adds to that task. */
    fun highlightComment(context: LessonContext, commentText: String, extra: TaskContext.() -> Unit = {}) {
      context.task {
        text(code(commentText))
        stateCheck { editor.document.text.contains(commentText) }
        extra()
      }
    }

    /** A task that undoes the rename; [what] names what the rename did. */
    fun undoRename(context: LessonContext, what: String) {
      context.task("\$Undo") { actionId ->
        text(what + " " + action(actionId))
        trigger(actionId)
        test { actions(actionId) }
      }
    }
  }
}
