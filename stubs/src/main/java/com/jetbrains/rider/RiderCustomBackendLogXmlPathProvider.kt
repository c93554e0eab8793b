// Stand-in for the frontend's provider of the language backend's log configuration file.
package com.jetbrains.rider

import java.nio.file.Path

interface RiderCustomBackendLogXmlPathProvider {
  fun getBackendLogXmlPath(): Path?
}
