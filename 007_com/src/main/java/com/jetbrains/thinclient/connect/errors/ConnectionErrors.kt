package com.jetbrains.thinclient.connect.errors

/** A connection to the host failed; another attempt may succeed. */
open class ConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A connection failure that another attempt does not mend. */
open class NonRetriableConnectionException(message: String?, cause: Throwable? = null) : ConnectionException(message, cause)

/** The host answered the connection with an HTTP error. */
class HttpConnectionException(message: String?) : NonRetriableConnectionException(message)

/** Something the connection needs could not be downloaded. */
class DownloadFailedException : NonRetriableConnectionException("download failed")

/** All attempts to connect to [label] failed. */
class RetriesExhaustedException(val label: String, val maxRetries: Int) :
  NonRetriableConnectionException("could not connect to $label after $maxRetries attempts")

/** The host refused the connection with a message of its own. */
class ServerMessageException(message: String) : ConnectionException(message)

/** The host does not offer the product the client asked for. */
class MissingProductException(val productInfo: com.jetbrains.rd.platform.codeWithMe.T.Q) :
  NonRetriableConnectionException("the host offers no product ${productInfo.k()}")
