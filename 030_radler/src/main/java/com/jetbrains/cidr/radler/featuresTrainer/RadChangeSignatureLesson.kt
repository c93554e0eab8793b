/*
 * Runs the change-signature lesson on a shared sample. It opens the sample and calls the dialog
 * through the shared helper. It then waits for the user to press the dialog's move-down button,
 * and finally applies the refactoring through the same helper, passing the localized next-button
 * text. The button is found by its class and filtered by isInsideChangeSignatureDialog, so only an
 * ActionButton inside a dialog with that title gets highlighted.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionChangeSignatureLesson.ChangeSignatureLessonUtils
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.JDialog
import training.dsl.LessonContext

class RadChangeSignatureLesson : CLionLesson(
  "Refactorings.ChangeSignature",
  CLionLessonsBundle.message("clion.change.signature.lesson.name")
) {

  private val sample = ChangeSignatureLessonUtils.sample

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    ChangeSignatureLessonUtils.callChangeSignature(this, sample)
    actionTask("com.jetbrains.rd.ui.bindable.views.ButtonViewControl\$tryGetRealAction\$action\$1") {
      @Suppress("MISSING_DEPENDENCY_CLASS_IN_EXPRESSION_TYPE")
      (triggerAndBorderHighlight().explicitComponentDetection(
        ActionButton::class.java
      ) {
        val ui = it as ActionButton
        // Both checks are needed, so that a Move down button outside the dialog, or any other
        // button inside it, is never highlighted.
        isInsideChangeSignatureDialog(ui) && ui.presentation.text.contains("Move down")
      })
      CLionLessonsBundle.message(
        "clion.rad.change.signature.move.parameter.down", code("dst"),
        code("src")
      )
    }

    val nextButtonText = CLionLessonsBundle.message("clion.change.signature.next.button")
    ChangeSignatureLessonUtils.applyChangeSignatureRefactoring(this, nextButtonText)
  }

  /**
   * Returns false when the component has no JDialog ancestor or the dialog has no title, rather
   * than failing.
   */
  fun isInsideChangeSignatureDialog(component: Component): Boolean =
    UIUtil.getParentOfType(JDialog::class.java, component)?.title?.contains(
      CLionLessonsBundle.message(
        "change.signature.dialog.title"
      )
    ) ?: false
}
