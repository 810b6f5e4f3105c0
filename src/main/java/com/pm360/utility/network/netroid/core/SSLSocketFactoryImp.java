/*
 * SSLSocketFactory wrapper that builds a TLS context with default key and trust managers. Every
 * cipher-suite query and socket creation goes to that context's factory. The constructor must
 * succeed before any socket can be made, and all overrides simply delegate.
 */
package com.pm360.utility.network.netroid.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * https 连接的套接字工厂，使用系统默认的证书信任管理
 */
public class SSLSocketFactoryImp extends SSLSocketFactory {

    /**
     * Factory taken from the TLS context; every override forwards to it unchanged.
     */
    private final SSLSocketFactory mFactory;

    public SSLSocketFactoryImp() throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // default for each.
        sslContext.init(null, null, null);
        mFactory = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return mFactory.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket for the caller to connect later.
        return mFactory.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return mFactory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return mFactory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return mFactory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return mFactory.createSocket(address, port, localAddress, localPort);
    }
}
