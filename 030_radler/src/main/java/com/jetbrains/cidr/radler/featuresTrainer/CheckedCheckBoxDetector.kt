/*
 * Component predicate that accepts a checkbox only when its label contains the configured text and
 * the box is ticked.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.ui.components.JBCheckBox
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class CheckedCheckBoxDetector(private val checkBoxText: String) : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        val component = it as JBCheckBox
        // A null label fails the == true test.
        return component.text?.contains(checkBoxText) == true && component.isSelected
    }
}
