// Stand-in for the rd protocol models of where a popup or balloon stands on the client: in an editor, at an editor
// position, beside a gutter line or at a screen point, with the side it prefers.
package com.jetbrains.rd.ide.model

enum class BeBalloonPosition { Below, Above, AtLeft, AtRight }

/** A logical position in an editor. */
data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

abstract class BePopupPositionContext

data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BeBalloonPosition? = null) : BePopupPositionContext()

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId,
                                              val position: BeBalloonPosition? = null) : BePopupPositionContext()

data class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId,
                                              val position: BeBalloonPosition? = null) : BePopupPositionContext()

data class BePopupPositionScreenPointContext(val x: Int, val y: Int, val position: BeBalloonPosition? = null) : BePopupPositionContext()

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

/** A point of a component shown on the client, and the point of the popup put on it. */
data class BePopupRelativePoint(val componentId: com.jetbrains.ide.model.uiautomation.UIElementId, val componentAnchor: BeComponentAnchor,
                                val popupAnchor: BeComponentAnchor)

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()

class BePopupPositionDataContextContext : BePopupPositionContext()

class BePopupPositionFocusContext : BePopupPositionContext()

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId?) : BePopupPositionContext()
