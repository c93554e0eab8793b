/*
 * Describes a build failure for one C++ file build configuration: the title names that
 * configuration, the description states the remote toolchain is unsupported, and no quick fixes
 * are offered.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.cidr.cpp.runfile.CLionRunFileBundle.Companion.message
import org.jetbrains.annotations.Nls

class RemoteToolchainIssue(private val buildConfiguration: CppFileBuildConfiguration) : BuildIssue {
  override val title: @Nls String
    get() = message("build.event.title.cannot.build",
                    buildConfiguration.name)

  override val description: @Nls String
    get() = message("remote.toolchain.not.supported")

  override val quickFixes: List<BuildIssueQuickFix>
    get() = listOf<BuildIssueQuickFix>()

  /**
   * Returning null gives the issue no file or editor location to open.
   */
  override fun getNavigatable(project: Project): Navigatable? {
    return null
  }
}
