// Stand-in for the rd protocol model of the account service's configuration.
package com.jetbrains.rd.ide.model

data class JbaServiceConfigurationModel(val accountUrl: String?)
