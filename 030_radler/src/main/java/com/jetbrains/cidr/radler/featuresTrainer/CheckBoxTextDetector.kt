/*
 * Component predicate that accepts a checkbox whose label contains the configured text, whether or
 * not it is ticked.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.ui.components.JBCheckBox
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class CheckBoxTextDetector(private val checkBoxText: String) : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        val component = it as JBCheckBox
        // A null label gives false.
        return component.text?.contains(checkBoxText) ?: false
    }
}
