/*
 * Sends the app's API requests with Volley: a POST to the given URL with the params as a JSON body
 * (no body when they are null), carrying the cookies that CookieManager holds for that URL, so the
 * atoken cookie that AccountManager keeps there tells the server who is signed in. The reply is
 * parsed into a ResponseBean with Gson and delivered on the main thread; a reply that can't be
 * read goes to the error listener.
 */
package j0;

import android.webkit.CookieManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.evrilin.evrilin.App;
import com.evrilin.evrilin.bean.ResponseBean;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    private static ApiClient instance;
    private final RequestQueue queue;
    private final Gson gson = new Gson();

    private ApiClient() {
        queue = Volley.newRequestQueue(App.getInstance());
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * shouldCache lets Volley answer from its cache; every caller passes false, since the same URL
     * answers other bodies (pages, ids) differently.
     */
    public void request(final String url, JSONObject params, boolean shouldCache,
                        final Response.Listener<ResponseBean> listener, Response.ErrorListener errorListener) {
        final byte[] body = params == null ? null : params.toString().getBytes(StandardCharsets.UTF_8);
        Request<ResponseBean> request = new Request<ResponseBean>(Request.Method.POST, url, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<ResponseBean> parseNetworkResponse(NetworkResponse response) {
                try {
                    ResponseBean bean = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), ResponseBean.class);
                    if (bean == null || bean.errno == null) {
                        return Response.error(new ParseError(response));
                    }
                    return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(ResponseBean response) {
                listener.onResponse(response);
            }
        };
        request.setShouldCache(shouldCache);
        queue.add(request);
    }
}
