package com.jalteVik.HiMaster.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a JSON body and hands back the reply text. The server's session cookie is kept from each
 * reply and sent with every later request, so the login session travels with the calls.
 */
public class GsonRequest extends JsonRequest<String> {

    private static String sessionCookie;

    public GsonRequest(int method, String url, String jsonBody, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (sessionCookie != null) {
            headers.put("Cookie", sessionCookie);
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String setCookie = response.headers == null ? null : response.headers.get("Set-Cookie");
        if (setCookie != null) {
            sessionCookie = setCookie.split(";")[0];
        }
        try {
            String text = new String(response.data, "UTF-8");
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
