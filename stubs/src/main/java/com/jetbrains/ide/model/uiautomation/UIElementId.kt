// Stand-in for the protocol UI model's id of a converted component.
package com.jetbrains.ide.model.uiautomation

data class UIElementId(val id: String)
