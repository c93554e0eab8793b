// Stand-in for the rd protocol model of how an intention's menu item looks.
package com.jetbrains.ide.model.popups

data class RdCustomizableIntentionActionProperties(val showIcon: Boolean, val selectable: Boolean, val showSubmenu: Boolean, val tooltipText: String?)
