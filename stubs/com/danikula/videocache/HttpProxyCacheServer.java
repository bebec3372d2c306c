// Stand-in for com.danikula:videocache HttpProxyCacheServer (not served): a plain pass-through, no local cache proxy.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
