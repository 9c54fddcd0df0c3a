/*
 * An IOException carrying only a message, so callers catch it with other I/O failures.
 */
package com.quadania.mobileappsdk.http.httpservice.utils;

import java.io.IOException;

public class ZTRequestUrlEmptyException extends IOException {
    public ZTRequestUrlEmptyException(String message) {
        super(message);
    }
}
