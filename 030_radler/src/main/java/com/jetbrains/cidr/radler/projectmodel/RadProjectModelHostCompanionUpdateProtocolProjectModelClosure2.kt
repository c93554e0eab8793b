/*
 * Same mapping as its sibling object: the virtual file key becomes its path string and the
 * settings value is kept as is.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadSourceFileSettings

internal object RadProjectModelHostCompanionUpdateProtocolProjectModelClosure2 : (Map.Entry<VirtualFile, RadSourceFileSettings>) -> Pair<String, RadSourceFileSettings> {
    override fun invoke(it: Map.Entry<VirtualFile, RadSourceFileSettings>): Pair<String, RadSourceFileSettings> {
        return it.key.path to it.value
    }
}
