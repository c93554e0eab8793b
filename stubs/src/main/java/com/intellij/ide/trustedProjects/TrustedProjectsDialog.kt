// Stand-in for the host platform's TrustedProjectsDialog: asks whether to trust a project; with no one to ask it is not trusted.
package com.intellij.ide.trustedProjects

import com.intellij.openapi.project.Project

object TrustedProjectsDialog {
  @JvmStatic
  fun confirmLoadingUntrustedProject(project: Project, title: String, message: String, trustButtonText: String,
                                     distrustButtonText: String): Boolean {
    println("[host] untrusted project dialog: $title — answered \"$distrustButtonText\"")
    return false
  }
}
