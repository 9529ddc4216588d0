package com.vellania.pharma.classes.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.net.URI;

/**
 * The app's one Volley request queue. When the system property "api.base" is set (for example
 * http://127.0.0.1:8080), the scheme and host of every request URL are replaced by it, so the app
 * can talk to a course server on this machine; unset, URLs go out as written.
 */
public class RequestHandler {
    private static RequestHandler instance;
    private final RequestQueue requestQueue;

    private RequestHandler(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String base = System.getProperty("api.base");
                if (base == null || base.isEmpty()) {
                    return originalUrl;
                }
                URI uri = URI.create(originalUrl);
                String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                return base + uri.getRawPath() + query;
            }
        });
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
        requestQueue.start();
    }

    public static synchronized RequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHandler(context.getApplicationContext());
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
