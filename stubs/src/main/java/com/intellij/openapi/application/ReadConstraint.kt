// Stand-in for the host platform's constraint a read action waits for; the stand-in's documents are always committed.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

class ReadConstraint private constructor(val project: Project?) {
  companion object {
    @JvmStatic fun withDocumentsCommitted(project: Project): ReadConstraint = ReadConstraint(project)
  }
}
