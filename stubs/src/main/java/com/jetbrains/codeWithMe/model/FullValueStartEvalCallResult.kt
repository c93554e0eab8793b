// Stand-in for the rd protocol model of a full value's evaluation: the text, or why there is none.
package com.jetbrains.codeWithMe.model

data class FullValueStartEvalCallResult(val result: String?, val errorMessage: String?)
