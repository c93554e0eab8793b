// Stand-in for the rd protocol model of a request to record that an agreement was accepted.
package com.jetbrains.rd.ide.model

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)
