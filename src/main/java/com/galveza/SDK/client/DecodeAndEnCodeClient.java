/*
 * Static helpers that send 3DES decrypt/encrypt and MD5 requests to a remote Thrift service
 * through a ServerInfo. Each method checks its arguments, gets the multiplexed
 * IDecodeAndEncodeServer client from ServerInfo, makes one remote call and returns the server's
 * string as is. Its finally block closes the shared socket when closeSocket is true, so a
 * ServerInfo built with false keeps its connection open for the next call.
 */
package com.galveza.SDK.client;

import com.galveza.SDK.inter.IDecodeAndEncodeServer;

import org.apache.commons.lang3.StringUtils;

public class DecodeAndEnCodeClient extends BaseClient{

	/**
	 * 
	 * 3DES解密方法实现
	 *
	 * @param	text：待解密字符串
	 * @param iv：IV
	 * @param keyValue：KEY
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String decode3DES(final String text, final String iv, final String keyValue, final ServerInfo serverInfo) throws Exception {
		try {
			// These checks run only when the JVM has assertions enabled; otherwise blank text, iv
			// or key values go straight to the server.
			assert StringUtils.isNotBlank(text) : "参数text不能为空";
			assert StringUtils.isNotBlank(iv) : "参数iv不能为空";
			assert StringUtils.isNotBlank(keyValue) : "参数keyValue不能为空";

			checkServerInfo(serverInfo);

			// getClient opens the socket on first use or reopens it after an earlier close, so
			// this can throw a transport exception, which still passes through the finally block.
			IDecodeAndEncodeServer.Client tripleDESServer = (IDecodeAndEncodeServer.Client) serverInfo
					.getClient(IDecodeAndEncodeServer.class.getName());

			String result = tripleDESServer.decode3DES(text, iv, keyValue);

			return result;
		}
		finally{
			if(serverInfo.getCloseSocket() == true){
				serverInfo.close();
			}
		}
	}

	/**
	 * 
	 * 3DES加密方法实现
	 *
	 * @param text：待加密字符串
	 * @param iv：IV
	 * @param keyValue：KEY
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String encode3DES(final String text, final String iv, final String keyValue, final ServerInfo serverInfo) throws Exception {
		try {
			assert StringUtils.isNotBlank(text) : "参数text不能为空";
			assert StringUtils.isNotBlank(iv) : "参数iv不能为空";
			assert StringUtils.isNotBlank(keyValue) : "参数keyValue不能为空";

			checkServerInfo(serverInfo);

			IDecodeAndEncodeServer.Client tripleDESServer = (IDecodeAndEncodeServer.Client) serverInfo
					.getClient(IDecodeAndEncodeServer.class.getName());

			String result = tripleDESServer.encode3DES(text, iv, keyValue);

			return result;
		}
		finally{
			// Runs on success and on failure, so a failed remote call does not leave the socket
			// open when closeSocket is true.
			if(serverInfo.getCloseSocket() == true){
				serverInfo.close();
			}
		}
	}

	/**
	 * 
	 * md5加密方法实现
	 *
	 * @param text：待加密字符串
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String encodeMD5(final String text, final ServerInfo serverInfo) throws Exception {
		try {
			assert StringUtils.isNotBlank(text) : "参数text不能为空";

			checkServerInfo(serverInfo);

			IDecodeAndEncodeServer.Client md5Server = (IDecodeAndEncodeServer.Client) serverInfo
					.getClient(IDecodeAndEncodeServer.class.getName());

			String result = md5Server.encodeMD5(text);

			return result;
		}
		finally{
			if(serverInfo.getCloseSocket() == true){
				serverInfo.close();
			}
		}
	}
}
