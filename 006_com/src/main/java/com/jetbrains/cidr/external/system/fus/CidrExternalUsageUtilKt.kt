@file:JvmName("CidrExternalUsageUtilKt")

package com.jetbrains.cidr.external.system.fus

import com.intellij.openapi.externalSystem.model.ProjectSystemId

/**
 * The project kind is the raw system id string, so renaming an id changes the reported kind.
 */
internal fun ProjectSystemId.toProjectKind(): String = id
