// Stand-in for the host's test whether a project model item stands for a folder.
package com.jetbrains.rider.projectView.nodes

import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor

fun RdProjectModelItemDescriptor.isDirectoryAware(): Boolean? = this is RdProjectFolderDescriptor
