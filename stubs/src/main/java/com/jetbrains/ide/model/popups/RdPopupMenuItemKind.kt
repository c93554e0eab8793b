// Stand-in for the rd protocol model of where an item of the intentions menu comes from.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }
