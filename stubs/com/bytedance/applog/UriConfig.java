/*
 * Stand-in for the ByteDance/Volcengine "DataRangers" AppLog analytics SDK (closed, not on Maven
 * Central): the upload domain. The stand-in uploads nothing; it only keeps the domain.
 */
package com.bytedance.applog;

public class UriConfig {

    private final String domain;
    private final String[] extraDomains;

    private UriConfig(String domain, String[] extraDomains) {
        this.domain = domain;
        this.extraDomains = extraDomains;
    }

    public static UriConfig createByDomain(String domain, String[] extraDomains) {
        return new UriConfig(domain, extraDomains);
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "UriConfig{domain='" + domain + "', extraDomains=" + java.util.Arrays.toString(extraDomains) + '}';
    }
}
