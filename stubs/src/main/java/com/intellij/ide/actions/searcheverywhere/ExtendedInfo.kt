// Stand-in for the host platform's footer of Search Everywhere: texts and an action shown for the selected item.
package com.intellij.ide.actions.searcheverywhere

import com.intellij.openapi.actionSystem.AnAction

open class ExtendedInfo(var leftText: (Any) -> String?, var rightAction: (Any) -> AnAction?) {
  constructor() : this({ null }, { null })
}
