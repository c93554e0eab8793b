// Stand-in for the rd protocol model of the C++ naming settings page: its Unreal Engine naming switch.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.OptProperty

class CppNamingPageContent {
  val usesUE4CodingStandardNaming: OptProperty<Boolean> = OptProperty()
  val isUE4Solution: OptProperty<Boolean> = OptProperty()
  /** Selects the backend naming schema with this id. */
  val namingSchemaId = com.jetbrains.rd.util.reactive.Signal<String>()
}
