/*
 * Holds two refactoring customizations. Each returns a fixed call strategy and ignores the data
 * context and the frontend action id.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rider.refactorings.DotNetRefactoringActionCustomization

object RadRefactoringActionCustomization {
  /**
   * Picks ActionCallStrategy.BackendOnly for every action it is attached to.
   */
  class BackendOnly : DotNetRefactoringActionCustomization() {
    override fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy {
      return ActionCallStrategy.BackendOnly
    }
  }
  /**
   * Picks ActionCallStrategy.BackendFirst for every action it is attached to.
   */
  class BackendFirst : DotNetRefactoringActionCustomization() {
    override fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy {
      return ActionCallStrategy.BackendFirst
    }
  }
}
