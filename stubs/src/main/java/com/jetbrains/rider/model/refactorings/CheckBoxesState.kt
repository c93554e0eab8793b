// Stand-in for the rd protocol model's CheckBoxesState: whether the usages of a wizard page can be ticked.
package com.jetbrains.rider.model.refactorings

enum class CheckBoxesState { Hidden, Visible, Disabled }
