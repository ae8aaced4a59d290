/*
 * Static helpers that send a connection-pool key and a SQL string to the remote ISqlServer
 * service, one for queries and one for insert, update and delete. Both get the multiplexed client
 * from ServerInfo, return the server's string result unchanged, and close the socket afterwards
 * when closeSocket is true.
 */
package com.galveza.SDK.client;

import com.galveza.SDK.inter.ISqlServer;

public class SqlClient extends BaseClient {

	/**
	 * 
	 * sqlserver查询
	 *
	 * @param key：数据库连接池ID
	 * @param sql：执行sql
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String sqlQuery(String key, String sql, ServerInfo serverInfo) throws Exception {
		try {
			// key and sql are passed through without any blank check.
			checkServerInfo(serverInfo);
	
			ISqlServer.Client sqlServer = (ISqlServer.Client) serverInfo.getClient(ISqlServer.class.getName());
	
			String result = sqlServer.sqlQuery(key, sql);
	
			return result;
		} finally {
			if (serverInfo.getCloseSocket() == true) {
				serverInfo.close();
			}
		}
	}
	
	/**
	 * 
	 * sqlserver增删改
	 *
	 * @param key：数据库连接池ID
	 * @param sql：执行sql
	 * @param serverInfo：thrift服务信息，包含服务ip和端口、套接字超时、是否关闭套接字
	 * @return
	 */
	public static String sqlAdd(String key, String sql, ServerInfo serverInfo) throws Exception {
		try {
			checkServerInfo(serverInfo);
	
			ISqlServer.Client sqlServer = (ISqlServer.Client) serverInfo.getClient(ISqlServer.class.getName());
	
			String result = sqlServer.sqlAdd(key, sql);
	
			return result;
		} finally {
			if (serverInfo.getCloseSocket() == true) {
				serverInfo.close();
			}
		}
	}
}
