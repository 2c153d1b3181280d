/*
 * Helper that URL-encodes parameter values with UTF-8 form encoding.
 */
package com.example.bjchaoyang.alivoice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数工具：GET 参数由调用方自行编码
 */
public class HttpRequest {

    /**
     * UTF-8 URL 编码；null 原样返回
     */
    public static String doUrlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding turns a space into "+" and non-ASCII characters into percent-encoded
            // UTF-8 bytes, so "a b" becomes "a+b".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected. It is rethrown
            // unchecked to keep callers free of the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
