/*
 * Data service for CompDBStateData nodes: it binds to COMPDB_STATE_DATA_KEY and otherwise uses the
 * AbstractProjectDataService defaults unchanged.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService
import com.intellij.openapi.module.Module

class CompDBStateDataService : AbstractProjectDataService<CompDBStateData, Module>() {
  override fun getTargetDataKey(): Key<CompDBStateData> = CompDBStateData.COMPDB_STATE_DATA_KEY
}
