package com.jetbrains.rider.refactorings.Pages

import javax.swing.JComponent

/** One page of a refactoring wizard as shown: its component and the part that takes the focus, if any. */
interface IRefactoringPage {
  val component: JComponent
  val focusableComponent: JComponent?
}
