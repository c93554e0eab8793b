// Stand-in for the rd protocol model's ActionIdAndPresentationModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ActionIdAndPresentationModel(val id: String, val presentation: PresentationModel)
