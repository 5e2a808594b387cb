package com.lanrenia.teofl.ielts.test.vocabulary.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the app.
 */
public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        // The quiz API's address is a setting: the system property quiz.api.base, when set,
        // replaces the scheme and host of each request's URL (e.g. http://127.0.0.1:8080).
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
            String base = System.getProperty("quiz.api.base");
            return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
        }));
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
