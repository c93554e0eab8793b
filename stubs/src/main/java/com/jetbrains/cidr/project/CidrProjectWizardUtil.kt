// Stand-in for the C/C++ engine's new-project wizard helpers.
package com.jetbrains.cidr.project

import com.intellij.openapi.util.Key

object CidrProjectWizardUtil {
  /** Set on a project while the wizard still generates (and formats) its files. */
  @JvmField
  val NEW_PROJECT_GENERATION_IN_PROGRESS: Key<Boolean> = Key.create("NEW_PROJECT_GENERATION_IN_PROGRESS")
}
