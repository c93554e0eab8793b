/*
 * Reuses the base module roots serializer unchanged, registered under the id "External".
 */
package com.jetbrains.cidr.external.system.workspace

import com.jetbrains.cidr.project.workspace.CidrCustomModuleRootsSerializer

class ExternalCustomModuleRootsSerializer : CidrCustomModuleRootsSerializer() {
  override fun getId(): String = "External"
}
