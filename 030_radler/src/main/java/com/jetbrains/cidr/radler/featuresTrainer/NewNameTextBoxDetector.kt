/*
 * Component predicate that accepts a TextBoxControlJb text box whose current text contains the
 * given example string.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.jetbrains.rd.ui.bindable.views.customControls.TextBoxControlJb
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class NewNameTextBoxDetector(private val newNameExample: String) : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        // Any other component type makes this cast throw.
        val component = it as TextBoxControlJb
        return component.text.contains(newNameExample)
    }
}
