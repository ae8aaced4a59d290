/*
 * Checks a ServerInfo's host, port and timeout with Java assert statements, which run only when
 * assertions are enabled, so otherwise checkServerInfo accepts anything.
 */
package com.galveza.SDK.client;

import org.apache.commons.lang3.StringUtils;

public class BaseClient {

	/**
	 * 
	 * 校验thrift服务信息
	 *
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 */
	protected static void checkServerInfo(final ServerInfo serverInfo) {
		assert serverInfo != null : "参数serverInfo不能为空";
		assert StringUtils.isNotBlank(serverInfo.getHost()) : "服务ip不能为空";
		assert serverInfo.getPort() != null : "服务端口不能为空";
		assert serverInfo.getTimeout() != null : "套接字超时不能为空";
	}
}
