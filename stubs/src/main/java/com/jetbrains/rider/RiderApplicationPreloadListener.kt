// Stand-in for the frontend's listener called before the language backend is started, with the IDE's config path.
package com.jetbrains.rider

import com.intellij.openapi.application.Application
import java.nio.file.Path

interface RiderApplicationPreloadListener {
  fun beforeRiderLoaded(application: Application, configPath: Path)
}
