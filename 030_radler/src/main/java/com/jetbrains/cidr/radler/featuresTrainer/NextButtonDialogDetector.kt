/*
 * Component predicate that accepts a button only if its label and the title of its enclosing
 * dialog both match the rename-dialog strings from the lessons bundle.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.util.ui.UIUtil
import training.dsl.TaskRuntimeContext
import java.awt.Component
import javax.swing.JButton
import javax.swing.JDialog

internal class NextButtonDialogDetector : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        val component = it as JButton
        // Without an enclosing JDialog this is null, so the check fails.
        val dialog = UIUtil.getParentOfType(JDialog::class.java, component) as JDialog?
        return dialog?.title == CLionLessonsBundle.message("clion.rename.dialog.title")
                && component.text == CLionLessonsBundle.message("clion.rename.dialog.next.button")
    }

}
