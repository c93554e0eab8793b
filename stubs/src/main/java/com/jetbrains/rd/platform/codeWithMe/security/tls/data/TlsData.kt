// Stand-in for the TLS material of a session (certificates and keys); the stand-in host holds none.
package com.jetbrains.rd.platform.codeWithMe.security.tls.data

class TlsData
