// Stand-in for the rd protocol model of where a popup is shown: at the client's default place.
package com.jetbrains.ide.model.popups

class RdDefaultPopupWindowContext
