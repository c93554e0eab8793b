// Stand-in for the workspace model's described type of a property value.
package com.intellij.platform.workspace.storage.metadata.model

import com.intellij.platform.workspace.storage.ConnectionId

sealed class ValueTypeMetadata {
  data class EntityReference(val entityFqName: String, val isChild: Boolean, val connectionType: ConnectionId.ConnectionType, val isNullable: Boolean) : ValueTypeMetadata()

  data class ParameterizedType(val primitive: SimpleType.PrimitiveType, val generics: List<ValueTypeMetadata>) : ValueTypeMetadata()

  sealed class SimpleType : ValueTypeMetadata() {
    abstract val isNullable: Boolean

    data class PrimitiveType(val type: String, override val isNullable: Boolean) : SimpleType()
    data class CustomType(val typeMetadata: StorageClassMetadata, override val isNullable: Boolean) : SimpleType()
  }
}
