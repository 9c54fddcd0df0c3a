package com.quadania.mobileappsdk.http.httpservice.response;

/**
 * The body of a successful answer, as text.
 */
public class ZTHttpBaseBean {
    public String rawResponse;
}
