/*
 * Holds one toolwindow tree entry's display data: text, icon, description, an enabled flag and an
 * optional action to run against a Project.
 */
package com.jetbrains.cidr.meson.toolwindow.tree

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.Icon

open class MesonCommandsTreeAction(
    val text: @Nls String?,
    val icon: Icon?,
    val description: @Nls String?,
    enabled: Boolean = true,
    val action: ((Project) -> Unit)? = null
) {
    /**
     * Fixed at construction, so an entry's enablement never changes afterwards.
     */
    val isEnabled: Boolean = enabled
}
