// Stand-in for the host platform's CheckBoxItemData: one choice of a check box group and its JSON name.
package com.intellij.platform.feedback.dialog.uiBlocks

data class CheckBoxItemData(val title: String, val jsonElementName: String)
