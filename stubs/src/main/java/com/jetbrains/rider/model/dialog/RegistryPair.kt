// Stand-in for the rd protocol model's RegistryPair: one registry key and its value as text.
package com.jetbrains.rider.model.dialog

data class RegistryPair(val key: String, val value: String)
