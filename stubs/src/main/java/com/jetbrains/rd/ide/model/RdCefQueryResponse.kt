// Stand-in for the rd protocol model of the backend's answer to a browser query.
package com.jetbrains.rd.ide.model

abstract class RdCefQueryResponse
