/*
 * Static helpers for the remote IUserServer service that encode a password, fetch a token and log
 * in. Each gets the multiplexed client from ServerInfo, makes one remote call and returns the
 * server's string unchanged. With closeSocket false the calls can share one open socket; otherwise
 * each call closes it in its finally block.
 */
package com.galveza.SDK.client;

import com.galveza.SDK.inter.IUserServer;

import org.apache.commons.lang3.StringUtils;

public class UserClient extends BaseClient{

	/**
	 * 
	 * 密码加密实现
	 *
	 * @param password：password
	 * @param userId：用户ID
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 * @throws Exception
	 */
	public static String encodePassword(String password, String userId, ServerInfo serverInfo) throws Exception {
		try {
			// password and userId get no blank check before the remote call.
			checkServerInfo(serverInfo);
	
			IUserServer.Client client = (IUserServer.Client) serverInfo.getClient(IUserServer.class.getName());
	
			String result = client.encodePassword(password, userId);
	
			return result;
		} finally {
			if (serverInfo.getCloseSocket() == true) {
				serverInfo.close();
			}
		}
	}

	/**
	 * 
	 * @description 获取token
	 *
	 * @return
	 * @throws Exception
	 */
	public static String getToken(ServerInfo serverInfo) throws Exception {
		try {
			checkServerInfo(serverInfo);
	
			IUserServer.Client client = (IUserServer.Client) serverInfo.getClient(IUserServer.class.getName());
	
			String result = client.getToken();
	
			return result;
		} finally {
			if (serverInfo.getCloseSocket() == true) {
				serverInfo.close();
			}
		}
	}
	
	/**
	 * 
	 * qyclod登录方法
	 *
	 * @param loginUserId：登录对象Id
	 * @param password：password
	 * @param token：获取到的token
	 * @param clientIp：客户端ip
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String login(final String loginUserId, final String password, final String token, final String clientIp,
								final ServerInfo serverInfo) throws Exception {
		try {
			// These asserts run only with assertions enabled, so without them a blank argument
			// reaches the server.
			assert StringUtils.isNotBlank(loginUserId) : "用户名不能为空";
			assert StringUtils.isNotBlank(password) : "密码不能为空";
			assert StringUtils.isNotBlank(clientIp) : "客户端IP不能为空";
			assert StringUtils.isNotBlank(token) : "token不能为空";
	
			checkServerInfo(serverInfo);
	
			IUserServer.Client loginServer = (IUserServer.Client) serverInfo.getClient(IUserServer.class.getName());
	
			String result = loginServer.login(loginUserId, password, token, clientIp);
	
			return result;
		} finally {
			// Runs even when login throws, so the socket is also closed on failure when
			// closeSocket is true.
			if (serverInfo.getCloseSocket() == true) {
				serverInfo.close();
			}
		}
	}
}
