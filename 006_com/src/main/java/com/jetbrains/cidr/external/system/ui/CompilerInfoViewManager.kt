/*
 * A build view manager that differs from its base class only in the view name it shows, which it
 * reads from ExternalBundle.
 */
package com.jetbrains.cidr.external.system.ui

import com.intellij.build.AbstractViewManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.ExternalBundle

open class CompilerInfoViewManager(project: Project) : AbstractViewManager(project) {
  override fun getViewName(): String = ExternalBundle.message("compiler.info.view.manager.name")
}
