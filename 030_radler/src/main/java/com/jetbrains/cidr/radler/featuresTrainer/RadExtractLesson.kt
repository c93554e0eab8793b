/*
 * Teaches extracting a value from the sample: call IntroduceVariable, pick an entry in the popup,
 * then type a name into the live template. Tasks run in order. extractTaskId keeps the first
 * task's id so that the popup task can roll back to it.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.codeInsight.template.impl.TemplateManagerUtilBase
import com.jetbrains.rider.services.popups.nova.PopupItem
import java.awt.event.KeyEvent
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.rawEnter
import training.dsl.LessonUtil.rawKeyStroke
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskContext
import training.dsl.defaultRestoreDelay
import training.util.isToStringContains

class RadExtractLesson(sample: LessonSample) :
  CLionLesson("Refactorings.Extract", CLionLessonsBundle.message("clion.extract.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    val replaceOccurrences = CLionLessonsBundle.message("clion.extract.constant.replace.occurrences.item")
    lateinit var extractTaskId: TaskContext.TaskId

    task("IntroduceVariable") { actionId ->
      extractTaskId = taskId
      text(CLionLessonsBundle.message("clion.extract.constant", action(actionId)))
      triggerStart("IntroduceVariable")
      // Sends the user back to this step if the sample text or caret no longer match what the
      // lesson expects.
      restoreIfModifiedOrMoved(sample)
      test { action(actionId) }
    }

    task {
      transparentRestore = true
      // Highlights the popup entry whose display text contains "2", the same entry the next task's
      // test clicks.
      triggerAndBorderHighlight().listItem { item -> item is PopupItem && item.displayName.text.isToStringContains("2") }
      // If the popup closes without a choice, returns to the IntroduceVariable task after the
      // default delay.
      restoreByUi(extractTaskId, delayMillis = defaultRestoreDelay)
    }

    task {
      text(CLionLessonsBundle.message("clion.extract.constant.replace.occurrences", strong(replaceOccurrences)))
      // Completes as soon as the editor has an active live-template state, whichever popup entry
      // was chosen.
      stateCheck {
        val templateState = TemplateManagerUtilBase.getTemplateState(editor)
        templateState != null
      }
      test { ideFrame { jList("2").clickItem("2") } }
    }


    task {
      text(CLionLessonsBundle.message("clion.extract.new.constant.type", rawKeyStroke(KeyEvent.VK_TAB)))
      // Passes only when the selection is exactly "x".
      stateCheck { editor.selectionModel.selectedText == "x" }
    }

    val newConstantName = "pi"
    task("NextTemplateVariable") { actionId ->
      trigger(actionId)
      text(CLionLessonsBundle.message("clion.extract.new.constant.name", code(newConstantName), rawEnter()))
      // Types the name and then runs NextTemplateVariable, which fires the trigger that ends this
      // task.
      test(false) {
        type(newConstantName)
        actions(actionId)
      }
    }
  }

  override val helpLinks: Map<String, String> get() = mapOf(
    CLionLessonsBundle.message("clion.extract.variable.help.link") to LessonUtil.getHelpLink("extract-variable.html"),
  )
}
