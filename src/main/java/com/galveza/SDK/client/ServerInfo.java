/*
 * Holds the address, timeout and socket policy for a Thrift server, and hands out typed service
 * clients over one shared connection. getClient creates a TSocket wrapped in a TBinaryProtocol on
 * first use and keeps that protocol in a field. It then wraps it in a TMultiplexedProtocol named
 * after the requested interface, so several services share one socket. close shuts the transport
 * but keeps the protocol, so a later getClient reopens the same socket instead of building a new
 * one.
 */
package com.galveza.SDK.client;

import com.galveza.SDK.inter.IApplicationCacheServer;
import com.galveza.SDK.inter.IDecodeAndEncodeServer;
import com.galveza.SDK.inter.IGenerateTableIdServer;
import com.galveza.SDK.inter.IRunTimeTableServer;
import com.galveza.SDK.inter.ISDKSessionCacheServer;
import com.galveza.SDK.inter.ISqlServer;
import com.galveza.SDK.inter.IUserServer;

import java.util.Map;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

public class ServerInfo {

	private String host;

	private Integer port;

	private Integer timeout;

	/**
	 * Defaults to true, so a ServerInfo from the no-argument constructor closes its socket after
	 * every client call unless changed with setCloseSocket.
	 */
	private Boolean closeSocket = true;

	/**
	 * Built on the first getClient call and reused afterwards, so changes to host, port or timeout
	 * made after that call do not affect the connection.
	 */
	private TBinaryProtocol protocol;

	private Map<String, Object> params = null;

	public ServerInfo() {
	}

	public ServerInfo(final String host, final Integer port) {
		this.host = host;
		this.port = port;
		// 1000 * 150 milliseconds gives a 150-second socket timeout.
		this.timeout = 1000 * 150;
		this.closeSocket = true;
	}

	public ServerInfo(final String host, final Integer port, final Boolean closeSocket) {
		this.host = host;
		this.port = port;
		// 1000 * 15 milliseconds gives 15 seconds, a tenth of the two-argument constructor's
		// timeout.
		this.timeout = 1000 * 15;
		this.closeSocket = closeSocket;
	}

	public ServerInfo(final String host, final Integer port, final Boolean closeSocket, final Integer timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.closeSocket = closeSocket;
	}

	public TServiceClient getClient(final String className) throws Exception {
		// Reopens the cached transport after an earlier close(), which the client helpers call
		// whenever closeSocket is true.
		if (protocol != null && !protocol.getTransport().isOpen()) {
			protocol.getTransport().open();
		}

		if (protocol == null) {
			TTransport tTransport = new TSocket(host, port, timeout);
			// 打开客户端套接字
			if (!tTransport.isOpen()) {
				tTransport.open();
			}
			protocol = new TBinaryProtocol(tTransport);
		}

		// The interface's fully qualified class name becomes the service name on the wire, and the
		// server has to register its processor under that same name.
		TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, className);

		TServiceClient client = null;

		// A name that matches none of these branches leaves client null, and null is returned.
		if (className.equals(IUserServer.class.getName())) {
			client = new IUserServer.Client(multiplexedProtocol);
		} else if (className.equals(IApplicationCacheServer.class.getName())) {
			client = new IApplicationCacheServer.Client(multiplexedProtocol);
		} else if (className.equals(IGenerateTableIdServer.class.getName())) {
			client = new IGenerateTableIdServer.Client(multiplexedProtocol);
		} else if (className.equals(IDecodeAndEncodeServer.class.getName())) {
			client = new IDecodeAndEncodeServer.Client(multiplexedProtocol);
		} else if (className.equals(IRunTimeTableServer.class.getName())) {
			client = new IRunTimeTableServer.Client(multiplexedProtocol);
		} else if (className.equals(ISDKSessionCacheServer.class.getName())) {
			client = new ISDKSessionCacheServer.Client(multiplexedProtocol);
		} else if (className.equals(ISqlServer.class.getName())) {
			client = new ISqlServer.Client(multiplexedProtocol);
		}

		return client;
	}

	public void close() {
		// Does nothing when no connection was ever made or it is already closed, so it can be
		// called repeatedly.
		if (protocol != null && protocol.getTransport() != null && protocol.getTransport().isOpen()) {
			protocol.getTransport().close();
		}
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Boolean getCloseSocket() {
		return closeSocket;
	}

	public void setCloseSocket(Boolean closeSocket) {
		this.closeSocket = closeSocket;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
