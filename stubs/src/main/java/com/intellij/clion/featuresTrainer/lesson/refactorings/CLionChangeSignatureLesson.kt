// Stand-in for the host's C/C++ change-signature lesson and its shared sample and task helpers.
package com.intellij.clion.featuresTrainer.lesson.refactorings

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample

class CLionChangeSignatureLesson {
  object ChangeSignatureLessonUtils {
    val sample: LessonSample = parseLessonSample("""
      void <caret>copy(int src, int dst) {}

      int main() {
          copy(1, 2);
          return 0;
      }
    """.trimIndent())

    /** A task that opens the change-signature dialog on [sample]'s function. */
    fun callChangeSignature(context: LessonContext, sample: LessonSample) {
      context.task("ChangeSignature") { actionId ->
        text(action(actionId))
        trigger(actionId)
        proposeRestore { if (editor.document.text != sample.text) training.dsl.TaskContext.RestoreNotification("") { setSample(sample) } else null }
        test { actions(actionId) }
      }
    }

    /** A task that applies the refactoring with the dialog's [nextButtonText] button. */
    fun applyChangeSignatureRefactoring(context: LessonContext, nextButtonText: String) {
      context.task {
        text(strong(nextButtonText))
        triggerAndBorderHighlight().component { button: javax.swing.JButton -> button.text == nextButtonText }
      }
    }
  }
}
