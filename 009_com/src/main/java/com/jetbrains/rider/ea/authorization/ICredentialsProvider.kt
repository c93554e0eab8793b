package com.jetbrains.rider.ea.authorization

/** Gets, keeps and restores the credentials of one kind. */
interface ICredentialsProvider<T : CredentialsState> {
  suspend fun login(): T
  fun getSavedCredentials(): T?
  fun saveCredentials(credentials: CredentialsState?): Boolean
  fun getPriority(): Int
}
