// Stand-in for the host platform's PasswordSafe: credentials kept in memory for this run only.
package com.intellij.ide.passwordSafe

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import java.util.concurrent.ConcurrentHashMap

class PasswordSafe {
  private val store = ConcurrentHashMap<String, Credentials>()

  operator fun get(attributes: CredentialAttributes): Credentials? = store[attributes.serviceName]

  operator fun set(attributes: CredentialAttributes, credentials: Credentials?) {
    if (credentials == null) store.remove(attributes.serviceName) else store[attributes.serviceName] = credentials
  }

  companion object {
    @JvmStatic val instance: PasswordSafe = PasswordSafe()
  }
}
