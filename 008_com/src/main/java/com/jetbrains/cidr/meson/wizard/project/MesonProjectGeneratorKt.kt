/*
 * Group key that MesonProjectGenerator returns from getGroupName.
 */
package com.jetbrains.cidr.meson.wizard.project

const val MESON_GROUP_NAME = "Meson"
