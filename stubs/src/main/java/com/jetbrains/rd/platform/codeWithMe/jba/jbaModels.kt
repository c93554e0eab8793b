// Stand-in for the remote-development platform's conversions between the account service's types and their models.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel

fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JbaServiceConfigurationModel.fromModel(): JBAccountInfoService.JbaServiceConfiguration = JBAccountInfoService.JbaServiceConfiguration(accountUrl)

fun JBAccountInfoService.LoginMode.toModel(): LoginModeModel = when (this) {
  JBAccountInfoService.LoginMode.AUTO -> LoginModeModel.Auto
  JBAccountInfoService.LoginMode.BROWSER -> LoginModeModel.Browser
  JBAccountInfoService.LoginMode.TOKEN -> LoginModeModel.Token
}

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult =
  user?.let { JBAccountInfoService.LoginResult.LoginSuccessful(it.fromModel()) }
  ?: JBAccountInfoService.LoginResult.LoginFailed(errorMessage ?: "sign-in failed")

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult =
  licenses?.let { JBAccountInfoService.LicenseListResult.LicenseList(it) }
  ?: JBAccountInfoService.LicenseListResult.LoadFailed(errorMessage ?: "no licences")

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  errorMessage?.let { JBAccountInfoService.AgreementAcceptanceResult.Failure(it) } ?: JBAccountInfoService.AgreementAcceptanceResult.Success
