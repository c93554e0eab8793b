// Stand-in for the protocol UI model's control whose content answers the shortcuts of a list of actions.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.ViewableList

class BeContextActionBehavior(val content: BeControl) : BeControl() {
  val actions: ViewableList<BeContextAction> = ViewableList()

  init {
    children += content
  }
}

/** One action of a [BeContextActionBehavior]: its control and its shortcut (a key stroke's text, e.g. "ctrl D"). */
class BeContextAction(val shortcut: String?, val action: Any)
