// Stand-in for the rd protocol model of the (empty) argument of a children request.
package com.jetbrains.rd.ide.model

class ComputeChildrenEmptyArg
