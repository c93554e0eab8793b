/*
 * Application component that installs the icon patcher through RadIconPatcher.install when the
 * component is initialized.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.components.ApplicationComponent

class RadIconPatcherRegistrar : ApplicationComponent {
    override fun initComponent() {
        RadIconPatcher.install()
    }

    override fun getComponentName(): String {
        return "RadIconPatcherRegistrar"
    }
}
