package com.intellij.cwm.plugin.licensing

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The licence tokens under which this host may share the project, as the licence server grants them. None is
 * granted until the server confirms a licence, and no licence server answers here.
 */
@Service(Service.Level.PROJECT)
class LicenseService {
  @Volatile
  var tokens: List<String>? = null
    private set

  companion object {
    fun getInstance(project: Project): LicenseService = project.service()
  }
}
