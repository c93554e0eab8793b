/*
 * Supplies backend-log.xml inside the plugin's dot-files directory as the backend log
 * configuration path, or null when that directory path is unavailable.
 */
package com.jetbrains.cidr.radler.loader

import com.jetbrains.cidr.radler.util.getRadlerDotFilesPath
import com.jetbrains.rider.RiderCustomBackendLogXmlPathProvider
import java.nio.file.Path

class RadCustomBackendLogXmlPathProvider : RiderCustomBackendLogXmlPathProvider {
    override fun getBackendLogXmlPath(): Path? = getRadlerDotFilesPath()?.resolve("backend-log.xml")
}
