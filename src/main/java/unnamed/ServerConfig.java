/*
 * Two parallel arrays of server base addresses, one for the API and one for web pages, with six
 * entries each, so one index can select an entry from both.
 */
package unnamed;

/**
 * 服务端配置
 */

public class ServerConfig {
    public static final String[]  apiBaseUrls=new String[]{"http://mcserver.shop.example:8080",
            "http://beta.shop.example:8080",
            "http://staging.shop.example:8080",
            "http://dev.shop.example:8080",
            "http://dev-126.shop.example:8080",
            "http://203.0.113.21:8080"};
    public static final String[] webBaseUrls=new String[]{"http://h5.shop.example","http://h5.shop.example","203.0.113.166","203.0.113.166","dev-126.shop.example","203.0.113.21"};
}
