/*
 * Wraps the platform's default SSL socket factory and, on each SSL socket it creates, enables
 * exactly TLSv1, TLSv1.1 and TLSv1.2. Cipher-suite queries go to the delegate unchanged. Each of
 * the five createSocket overloads sends its arguments to the delegate and passes the resulting
 * socket through enableTls.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private final static String[] TLS_PROTOCOLS = {"TLSv1", "TLSv1.1", "TLSv1.2"};
    /**
     * Captured once in the constructor, so a default factory changed later is not picked up.
     */
    final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }
    
    /**
     * Sockets that are not SSLSocket pass through untouched. For SSL sockets, the list replaces
     * the enabled protocols rather than adding to them. setEnabledProtocols throws
     * IllegalArgumentException if the platform lacks any of the three.
     */
    private Socket enableTls(Socket s ) {
        if(s instanceof SSLSocket) {
            ((SSLSocket)s).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return s;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
            return enableTls(delegate.createSocket(host,port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host,port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }


    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }
}
