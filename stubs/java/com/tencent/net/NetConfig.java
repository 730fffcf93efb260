// Stand-in for the Tencent net SDK's NetConfig: where requests go (scheme such as "https://", host, port such
// as ":8080" or "", joined with no separator) and the client limits (3 threads, 64 requests, timeouts in ms).
package com.tencent.net;

public class NetConfig {
    private final String scheme;
    private final String host;
    private final String port;

    public NetConfig(String scheme, String host, String port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public int getThreadPoolSize() {
        return 3;
    }

    public int getMaxRequests() {
        return 64;
    }

    public long getConnectTimeout() {
        return 15000;
    }

    public long getReadTimeout() {
        return 20000;
    }
}
