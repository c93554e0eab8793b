/*
 * Runs a guided rename lesson on a sample: the learner renames initialName, sees a comment left
 * behind, and undoes the rename. The learner then repeats the rename through the rename dialog
 * with the comments-and-strings option turned on, and checks that the comment changed. Tasks run
 * in declaration order, and each one waits on a stateCheck or UI trigger. When the learner leaves
 * the expected state, a task restores to a task id captured in the lateinit vars startId or
 * renameElementTaskId. getRenameDialog finds the dialog by comparing the title of the focused
 * component's parent JDialog.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.clion.featuresTrainer.lesson.refactorings.CLionRenameLesson.RenameLessonUtils
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.components.JBCheckBox
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ui.bindable.views.customControls.TextBoxControlJb
import com.jetbrains.rider.model.radRefactoringModel
import com.jetbrains.rider.projectView.solution
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JTree
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.defaultRestoreDelay
import training.dsl.gotItStep
import training.dsl.restoreAfterStateBecomeFalse
import training.ui.LearningUiHighlightingManager

class RadRenameLesson(sample: LessonSample) : CLionLesson("Refactorings.Rename", CLionLessonsBundle.message("clion.rename.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    val newNameExample = "Array"
    lateinit var startId: TaskContext.TaskId
    lateinit var renameElementTaskId: TaskContext.TaskId

    prepareRuntimeTask {
      // Set the comments-and-strings option to false in the backend model, so the first rename is
      // expected to leave the "// The Vector" comment as it was.
      project.solution.radRefactoringModel.setRenameSearchInCommentsAndStringLiterals.sync(false)
      // Scroll editor to the caret.
      editor.scrollingModel.scroll(0, editor.caretModel.currentCaret.offset)
    }
    task {
      text(CLionLessonsBundle.message("clion.rename.description"))
      // Kept as the restore target for when the editor goes back to the untouched sample during
      // the inline rename.
      startId = taskId
    }

    RenameLessonUtils.renameElement(this, initialName, sample)
    task {
      // A null focusOwner leaves title null, so the check fails until focus is inside a dialog
      // with the rename dialog title.
      stateCheck {
        var title: String? = null
        if (focusOwner != null) {
          title = UIUtil.getParentOfType(JDialog::class.java, focusOwner)?.title
        }
        title == CLionLessonsBundle.message("clion.rename.dialog.title")
      }
      restoreByTimer()
    }
    task {
      // Passes once focus is back in the editor and the text differs from the sample, which shows
      // the rename was applied.
      stateCheck { focusOwner is EditorComponentImpl && editor.document.text != sample.text }
      text(CLionLessonsBundle.message("clion.rename.type.new.name", code(newNameExample), LessonUtil.rawEnter()))
      // If the editor again holds exactly the sample text, the rename was cancelled, so the lesson
      // jumps back to startId.
      restoreAfterStateBecomeFalse(startId) {
        focusOwner is EditorComponentImpl && editor.document.text == sample.text
      }
      test(false) {
        type(newNameExample)
      }
    }
    waitBeforeContinue(500)
    RenameLessonUtils.highlightComment(this, "// The Vector")
    RenameLessonUtils.undoRename(this, "did not")
    task("RenameElement") {
      renameElementTaskId = taskId

      // Reset the option, highlights and sample each time this task starts, so a restore here
      // always begins from the original text with the option off.
      before {
        project.solution.radRefactoringModel.setRenameSearchInCommentsAndStringLiterals.sync(false)
        LearningUiHighlightingManager.clearHighlights()
        setSample(sample)
      }

      text(CLionLessonsBundle.message("clion.rename.again", code(initialName), code(newNameExample), action(it)))

      triggerStart(it)
      // Offers a restore when the editor no longer matches the sample.
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(sample, false)
      }
      test {
        actions(it)
      }
    }
    task {
      before {
        LearningUiHighlightingManager.clearHighlights()
      }
      stateCheck {
        getRenameDialog(this)?.isShowing == true
      }
      restoreByTimer()
    }

    val checkboxText = CLionLessonsBundle.message("clion.rename.option.text")
    task {
      // Matches the checkbox by its localized label text, not by type alone.
      triggerAndBorderHighlight().component { ch: JBCheckBox -> checkboxText == ch.text }
      restoreByUi(delayMillis = defaultRestoreDelay)
    }
    task {
      text(CLionLessonsBundle.message("clion.rename.enable.update.option", checkboxText))
      triggerUI().component { ch: JBCheckBox -> checkboxText == ch.text && ch.isSelected }
      // If the rename dialog loses focus or closes before the box is ticked, the lesson goes back
      // to RenameElement.
      restoreState(renameElementTaskId, delayMillis = defaultRestoreDelay) {
        getRenameDialog(this) == null
      }
    }
    task {
      text(CLionLessonsBundle.message("clion.rename.type.new.name", code(newNameExample), LessonUtil.rawEnter()))
      // Accepts any text that starts with the example, so "Array" and "Array2" both pass.
      triggerUI().component { ui: TextBoxControlJb ->
        ui.text.startsWith(newNameExample)
      }
      restoreState(renameElementTaskId, delayMillis = defaultRestoreDelay) {
        getRenameDialog(this) == null
      }
      test {
        type(newNameExample)
      }
    }
    highlightNextButton()
    task {
      restoreState(renameElementTaskId, delayMillis = defaultRestoreDelay) {
        // Restores only when the component highlighted by the previous task is no longer showing
        // and focus is not in the rename dialog.
        previous.ui?.isShowing != true && getRenameDialog(this) == null
      }
      triggerAndBorderHighlight().component { tree: JTree ->
        UIUtil.getParentOfType(JDialog::class.java, tree)?.title == CLionLessonsBundle.message("clion.rename.dialog.title")
      }
    }
    task {
      gotItStep(Balloon.Position.atRight, 0, CLionLessonsBundle.message("clion.rename.found.usages"), duplicateMessage = false)
    }
    waitBeforeContinue(100)
    task {
      before {
        LearningUiHighlightingManager.clearHighlights()
      }
      triggerAndBorderHighlight().component { toolbar: ActionToolbarImpl ->
        UIUtil.getParentOfType(JDialog::class.java, toolbar)?.title == CLionLessonsBundle.message("clion.rename.dialog.title")
      }
    }
    task {
      gotItStep(Balloon.Position.atLeft, 0, CLionLessonsBundle.message("clion.rename.found.usages.options"), duplicateMessage = false)
    }
    highlightNextButton(renameElementTaskId)
    task {
      // Completes when the focus is no longer in the rename dialog, after the rename has run.
      stateCheck {
        getRenameDialog(this) == null
      }
    }
    waitBeforeContinue(200)
    RenameLessonUtils.highlightComment(this, "// The Array") {
      // A remaining "// The Vector" means comments were not updated, so the lesson restarts from
      // the rename task.
      restoreState(renameElementTaskId, delayMillis = defaultRestoreDelay) {
        editor.document.text.contains("// The Vector")
      }
    }
    task {
      gotItStep(Balloon.Position.below, 0, CLionLessonsBundle.message("clion.rename.conclusion"), duplicateMessage = false)
    }
  }

  private fun LessonContext.highlightNextButton(restoreIdOutside: TaskContext.TaskId? = null) {
    task {
      triggerAndBorderHighlight().component { button: JButton -> button.isDefaultButton }
      restoreByUi(restoreIdOutside, delayMillis = defaultRestoreDelay)
    }
  }

  /**
   * Returns null when focus is not inside a JDialog, or is inside a dialog with any other title.
   */
  private fun getRenameDialog(thisRuntimeContext: TaskRuntimeContext): JDialog? {
    val dialog = UIUtil.getParentOfType(JDialog::class.java, thisRuntimeContext.focusOwner)
    return if (dialog?.title == CLionLessonsBundle.message("clion.rename.dialog.title")) dialog else null
  }

  override val helpLinks: Map<String, String> get() = mapOf(Pair(CLionLessonsBundle.message("clion.rename.help.link"),
                                                                 LessonUtil.getHelpLink("rename-refactorings.html")))

  /**
   * Read only inside the lessonContent lambda and its tasks.
   */
  private val initialName = "Vector"
}
