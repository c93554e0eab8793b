// Stand-in for the rd protocol model of a backend refactoring the user takes part in: its title.
package com.jetbrains.rider.model.refactorings

class RefactoringInteraction(val title: String)
