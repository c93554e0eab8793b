/*
 * Asks the user whether to load an untrusted CMake project. The dialog's title and text come from
 * IDE messages filled with the CMake name, the buttons use IDE labels, and the dialog's result is
 * returned.
 */
@file:JvmName("CMakeTrustedProjectsNotificationsKt")

package com.jetbrains.cidr.cpp.notifications

import com.intellij.ide.IdeBundle
import com.intellij.ide.trustedProjects.TrustedProjectsDialog
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle

fun showUntrustedProjectLoadDialog(project: Project): Boolean {
  val title = IdeBundle.message("untrusted.project.dialog.title", CLionCMakeBundle.message("cmake"), 1)
  val text = IdeBundle.message("untrusted.project.dialog.text", CLionCMakeBundle.message("cmake"), 1)
  val trust = IdeBundle.message("untrusted.project.dialog.trust.button")
  val distrust = IdeBundle.message("untrusted.project.dialog.distrust.button")
  return TrustedProjectsDialog.confirmLoadingUntrustedProject(project, title, text, trust, distrust)
}
