// Stand-in for the remote-development backend's state of the Structure view shown to a client: its builder.
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureViewBuilder

class StructureViewData {
  @Volatile var builder: StructureViewBuilder? = null
}
