// Stand-in for the client of the vendor's exception service: no such service is reachable here, so every call refuses.
package com.jetbrains.rider.ea

import java.io.IOException

interface IExceptionSubmitter {
  fun encrypt(value: String): String
  suspend fun submit(request: String, endpoint: String): String
  suspend fun beginFileUpload(reportId: String, fileName: String, endpoint: String)
  suspend fun uploadFilePart(reportId: String, fileName: String, endpoint: String, data: ByteArray)
  suspend fun endFileUpload(reportId: String, fileName: String, endpoint: String, totalBytes: Int): Any?

  companion object {
    @JvmStatic @JvmName("instanceOf") fun getInstance(): IExceptionSubmitter = instance

    @JvmStatic val instance: IExceptionSubmitter = object : IExceptionSubmitter {
      private fun refuse(): Nothing = throw IOException("No exception service is reachable from this machine")
      override fun encrypt(value: String): String = refuse()
      override suspend fun submit(request: String, endpoint: String): String = refuse()
      override suspend fun beginFileUpload(reportId: String, fileName: String, endpoint: String) = refuse()
      override suspend fun uploadFilePart(reportId: String, fileName: String, endpoint: String, data: ByteArray) = refuse()
      override suspend fun endFileUpload(reportId: String, fileName: String, endpoint: String, totalBytes: Int): Any? = refuse()
    }
  }
}
