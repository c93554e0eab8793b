// Stand-in for the rd protocol model of the builds that the backend runs for a client.
package com.jetbrains.rd.ide.model

class ThinClientBuildModel
