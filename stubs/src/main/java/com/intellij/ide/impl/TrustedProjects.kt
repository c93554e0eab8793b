// Stand-in for the host platform's TrustedProjects: the host asks no trust question, so a project the user opened
// from the command line is trusted; the default project is not.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

object TrustedProjects {
  @JvmStatic fun isTrusted(project: Project): Boolean = !project.isDefault
}
