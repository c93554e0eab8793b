package com.jetbrains.rider.refactorings

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.refactorings.Pages.IRefactoringPage

/** Makes the shown page of a refactoring wizard for a page the backend sends; it lives as long as [lifetime]. */
interface RefactoringPageFactory {
  fun createPage(lifetime: Lifetime, page: AbstractPage, project: Project): IRefactoringPage
}
