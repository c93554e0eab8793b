// Stand-in for the rd protocol model of how a debugger value is shown: type, text, icon, children, marker.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.IconModel

data class ValuePropertiesModel(
  val type: String?,
  val value: String,
  val hasChildren: Boolean,
  val icon: IconModel? = null,
  val valueMarker: Int? = null,
  val canMarkValue: Boolean = false,
)
