// Stand-in for the frontend's refactoring-action customization: which side (frontend or backend) runs a refactoring.
package com.jetbrains.rider.refactorings

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rdclient.actions.ActionCallStrategy

abstract class DotNetRefactoringActionCustomization {
  open fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy = ActionCallStrategy.FrontendFirst
}
