// Stand-in for the rd protocol's account model of a client: the client's sign-in, and calls answered by the client.
// No client is connected here, so no call is answered.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class JbaInfoModel {
  val jbaAuthData: Property<JbaAuthDataModel?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall(NoWireSerializer(), NoWireSerializer())
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall(NoWireSerializer(), NoWireSerializer())
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall(NoWireSerializer(), NoWireSerializer())
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall(NoWireSerializer(), NoWireSerializer())
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val IProtocol.jbaInfoModel: JbaInfoModel get() = extModel(JbaInfoModel::class.java) { JbaInfoModel() }
