package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * The configuration that a company gives its hosts: its name and its own lobby server, kept in the application's
 * properties; a host outside a company has neither.
 */
@Service(Service.Level.APP)
class CodeWithMeEnterpriseConfiguration {
  fun getCompanyName(): String = PropertiesComponent.getInstance().getValue(COMPANY_NAME_KEY) ?: ""

  fun getServerUrl(): String? = PropertiesComponent.getInstance().getValue(SERVER_URL_KEY)?.takeIf { it.isNotBlank() }

  companion object {
    private const val COMPANY_NAME_KEY = "cwm.enterprise.company.name"
    private const val SERVER_URL_KEY = "cwm.enterprise.server.url"

    fun getInstance(): CodeWithMeEnterpriseConfiguration = service()
  }
}
