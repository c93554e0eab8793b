// Stand-in for the rd protocol model of the result of recording an agreement: null error on success.
package com.jetbrains.rd.ide.model

data class AgreementAcceptanceResultModel(val errorMessage: String?)
