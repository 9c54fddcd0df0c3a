package com.quadania.mobileappsdk.http.httpservice.response;

/**
 * The answer of an executed request.
 */
public class ZTSynResponse {
    public int code;
    public String message;
    public String rawBody;
    public String resHeader;
}
