// Stand-in for the protocol UI model's control sizes: the default one or a width and height.
package com.jetbrains.ide.model.uiautomation

abstract class BeControlSize

object BeControlSizeDefault : BeControlSize()

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
