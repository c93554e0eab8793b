package com.jetbrains.ls.responses;

// Stand-in for the licence-server client library's reply to a licence request.
public class ObtainLicenseResponse extends AbstractResponse {
}
