/*
 * Component predicate that accepts an action toolbar inside the dialog whose title matches the
 * rename title from the lessons bundle, once the toolbar has more than two child components.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.util.ui.UIUtil
import training.dsl.TaskRuntimeContext
import java.awt.Component
import javax.swing.JDialog

internal class RenameToolbarDetector : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        val component = it as ActionToolbarImpl
        val dialog = UIUtil.getParentOfType(JDialog::class.java, component) as JDialog?
        return dialog?.title == CLionLessonsBundle.message("clion.rename.dialog.title")
                && UIUtil.uiChildren(component).count() > 2
    }
}
