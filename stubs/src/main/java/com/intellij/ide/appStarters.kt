// Stand-in for the host platform's look-up of application starters: the appStarter extensions of plugin.xml, by id.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import stubs.host.Host

private const val APP_STARTER_EP = "com.intellij.appStarter"

fun findStarter(key: String): ApplicationStarter? =
  Host.records(APP_STARTER_EP).firstOrNull { it.attr("id") == key }?.instance(null) as ApplicationStarter?

val ApplicationStarter.commandNameFromExtension: String?
  get() = Host.records(APP_STARTER_EP).firstOrNull { it.attr("id") != null && it.instance(null) === this }?.attr("id")
