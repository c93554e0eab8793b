// Stand-in for the rd protocol model of the backend's file system tracker: whether it is ready.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Property

class FileSystemModel {
  val fileSystemTrackerReady: Property<Boolean> = Property(false)
}

val Solution.fileSystemModel: FileSystemModel get() = extModel(FileSystemModel::class.java) { FileSystemModel() }
