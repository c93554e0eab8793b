// Stand-in for the rd protocol model's ids of theme colours.
package com.jetbrains.rd.ide.model

enum class ColorId { BalloonBorder, PopupInformationBg, PopupWarningBg, PopupErrorBg }
