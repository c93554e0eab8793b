// Stand-in for the host platform's owner of a modal progress: the window it blocks.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project

class ModalTaskOwner private constructor(val project: Project?) {
  companion object {
    /** The owner guessed from the focused window. */
    @JvmStatic fun guess(): ModalTaskOwner = ModalTaskOwner(null)

    @JvmStatic fun project(project: Project): ModalTaskOwner = ModalTaskOwner(project)
  }
}
