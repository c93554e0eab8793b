// Stand-in for the rd protocol model of a boolean registry value sent to the backend.
package com.jetbrains.codeWithMe.model

data class BooleanRegistryValueModel(val key: String, val value: Boolean)
