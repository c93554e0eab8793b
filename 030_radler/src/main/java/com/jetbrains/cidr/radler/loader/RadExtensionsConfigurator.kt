/*
 * On construction, this removes selected IDE extensions: any application settings page whose order
 * id is listed, the suggestion severities provider and the global options applicability filter.
 */
package com.jetbrains.cidr.radler.loader

import com.intellij.application.options.GlobalOptionsApplicabilityFilter
import com.intellij.application.options.OptionsApplicabilityFilter
import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.options.Configurable
import com.jetbrains.rdclient.daemon.SuggestionSeveritiesProvider

class RadExtensionsConfigurator {
  init {
    val unregisterExtensionOrderIdList = listOf("editing.templates")

    for (extId in unregisterExtensionOrderIdList) {
      // The predicate keeps every adapter whose order id differs from extId, so only
      // editing.templates is dropped here; each id added to the list costs one more pass.
      Configurable.APPLICATION_CONFIGURABLE.getPoint(null)
        .unregisterExtensions({ _, adapter ->
          extId != adapter.orderId
        }, true)
    }

    Extensions.getRootArea().getExtensionPoint(SeveritiesProvider.EP_NAME).unregisterExtension(SuggestionSeveritiesProvider::class.java)
    Extensions.getRootArea().getExtensionPoint(OptionsApplicabilityFilter.EP_NAME).unregisterExtension(GlobalOptionsApplicabilityFilter::class.java)
  }
}
