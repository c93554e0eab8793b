// Stand-in for the rd protocol model of a licence request's result: the licences, or the error.
package com.jetbrains.rd.ide.model

data class LicenseListResultModel(val licenses: List<String>?, val errorMessage: String?)
