// Stand-in for the rd protocol models of where a popup is shown: at an editor offset, a component or a screen point.
package com.jetbrains.ide.model.popups

abstract class RdPopupWindowContextBase

class RdEditorOffsetPopupWindowContext(val editorOffset: Int) : RdPopupWindowContextBase()

class RdFrontendComponentWindowContext(val id: String) : RdPopupWindowContextBase()

class RdScreenPositionPopupWindowContext(val x: Int, val y: Int) : RdPopupWindowContextBase()
