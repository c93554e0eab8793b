// Stand-in for the frontend's presentation of a debugger value that the backend describes.
package com.jetbrains.rdclient.debugger

import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.codeWithMe.model.ValuePropertiesModel
import javax.swing.Icon

/** Shows the value that [properties] describe, with [icon], in [node]. */
fun computePresentation(node: XValueNode, icon: Icon?, properties: ValuePropertiesModel) =
  node.setPresentation(icon, properties.type, properties.value, properties.hasChildren)
