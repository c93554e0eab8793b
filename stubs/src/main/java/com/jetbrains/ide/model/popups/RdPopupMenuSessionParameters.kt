// Stand-in for the rd protocol model of the request for a popup menu: the editor offset it is asked for.
package com.jetbrains.ide.model.popups

data class RdPopupMenuSessionParameters(val offset: Int)
