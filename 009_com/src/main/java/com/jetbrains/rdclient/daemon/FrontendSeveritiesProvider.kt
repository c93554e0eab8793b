package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.lang.annotation.HighlightSeverity
import com.jetbrains.ide.model.highlighterRegistration.HighlightSeverityModel
import com.jetbrains.rd.platform.daemon.TextAttributesRegistrationHost

/** Makes the backend's own highlight severities known to the IDE, each with its rank and highlighting key. */
class FrontendSeveritiesProvider(private val severities: List<HighlightSeverityModel>) : SeveritiesProvider() {
  override fun getSeveritiesHighlightInfoTypes(): List<HighlightInfoType> = severities.map {
    HighlightInfoType.HighlightInfoTypeImpl(HighlightSeverity(it.id, it.value),
                                            TextAttributesRegistrationHost.getInstance().getTextAttributesKey(it.textAttributesKey ?: it.id))
  }
}
