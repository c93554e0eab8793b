// Stand-in for the host platform's account service: the signed-in user, sign-in and licence requests and their results.
// Nothing here signs in or issues licences.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  data class JbaServiceConfiguration(val accountUrl: String?)

  enum class LoginMode { AUTO, BROWSER, TOKEN }

  sealed class LoginResult {
    class LoginSuccessful(val jbaUser: JBAData) : LoginResult()
    class LoginFailed(val errorMessage: String) : LoginResult()
  }

  sealed class LicenseListResult {
    class LicenseList(val licenses: List<String>) : LicenseListResult()
    class LoadFailed(val errorMessage: String) : LicenseListResult()
  }

  sealed class AgreementAcceptanceResult {
    object Success : AgreementAcceptanceResult()
    class Failure(val errorMessage: String) : AgreementAcceptanceResult()
  }
}
