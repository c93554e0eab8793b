// Stand-in for the workspace model's id of a link between two entity types.
package com.intellij.platform.workspace.storage

data class ConnectionId(val parentClass: String, val childClass: String, val connectionType: ConnectionType, val isParentNullable: Boolean) {
  enum class ConnectionType { ONE_TO_ONE, ONE_TO_MANY, ONE_TO_ABSTRACT_MANY, ABSTRACT_ONE_TO_ONE }
}
