/*
 * Accepts a JTree only when it is visible and showing; AWT's isShowing also needs every ancestor
 * visible and on screen.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import training.dsl.TaskRuntimeContext
import java.awt.Component
import javax.swing.JTree

internal class VisibleTreeDetector : (TaskRuntimeContext, Component) -> Boolean {

    override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
        val component = it as JTree
        return component.isShowing && component.isVisible
    }
}
