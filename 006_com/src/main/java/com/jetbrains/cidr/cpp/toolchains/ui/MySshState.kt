/*
 * Holds one SSH connection check: the credentials going in, then the icon and status text coming
 * out.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.remote.RemoteCredentials

import javax.swing.Icon

import org.jetbrains.annotations.Nls

class MySshState(val credentials: RemoteCredentials?) {
  lateinit var icon: Icon

  @Nls
  lateinit var text: String
}
