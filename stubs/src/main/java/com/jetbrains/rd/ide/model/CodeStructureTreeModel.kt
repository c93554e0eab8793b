// Stand-in for the rd protocol model of the Structure tool window shared by frontend and backend.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class CodeStructureTreeModel {
  val toolWindowVisible = Property(false)
}
