// Stand-in for the frontend's host of the Structure view of protocol languages: the latest structure tree the
// frontend built, stamped (third) with the document and version it was built from.
package com.jetbrains.rdclient.fileStructure

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.OptProperty

class FrontendFileStructureHost {
  val structureTree = OptProperty<Triple<Any?, Any?, Any?>>()

  companion object {
    @JvmStatic fun getInstance(project: Project): FrontendFileStructureHost = project.getService(FrontendFileStructureHost::class.java)
  }
}
