/*
 * 后端替身（stand-in）：真实的后端无法获得，这里是一个小型 Thrift 服务器，只供测试和示例使用。
 * 3DES、MD5 与 SQL（H2 内存库）做真实的计算；登录只是简单替身，用户取自 stubs/users.properties。
 */
package com.galveza.SDK.stubs;

import com.galveza.SDK.inter.IDecodeAndEncodeServer;
import com.galveza.SDK.inter.ISqlServer;
import com.galveza.SDK.inter.IUserServer;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.thrift.TException;
import org.apache.thrift.TMultiplexedProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub implements IUserServer.Iface, IDecodeAndEncodeServer.Iface, ISqlServer.Iface {

	private static final Gson GSON = new Gson();

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	private final Properties users = new Properties();

	public BackendStub() throws IOException {
		try (Reader reader = new FileReader("stubs/users.properties", UTF_8)) {
			users.load(reader);
		}
	}

	/**
	 * 启动替身服务，参数：端口（默认9090）
	 */
	public static void main(final String[] args) throws Exception {
		server(new TServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 9090)).serve();
	}

	/**
	 * 在给定的套接字上建立服务，各服务以接口全类名注册
	 */
	public static TServer server(final TServerSocket socket) throws IOException {
		BackendStub handler = new BackendStub();
		TMultiplexedProcessor processor = new TMultiplexedProcessor();
		processor.registerProcessor(IDecodeAndEncodeServer.class.getName(), new IDecodeAndEncodeServer.Processor<>(handler));
		processor.registerProcessor(ISqlServer.class.getName(), new ISqlServer.Processor<>(handler));
		processor.registerProcessor(IUserServer.class.getName(), new IUserServer.Processor<>(handler));
		return new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor)
				.protocolFactory(new TBinaryProtocol.Factory()));
	}

	private static String call(final Callable<String> work) throws TException {
		try {
			return work.call();
		} catch (Exception e) {
			throw new TException(e);
		}
	}

	private static Cipher cipher(final int mode, final String iv, final String keyValue) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyValue.getBytes(UTF_8), "DESede"), new IvParameterSpec(iv.getBytes(UTF_8)));
		return cipher;
	}

	private static Connection connect(final String key) throws Exception {
		return DriverManager.getConnection("jdbc:h2:mem:" + key + ";DB_CLOSE_DELAY=-1");
	}

	@Override
	public String encode3DES(final String text, final String iv, final String keyValue) throws TException {
		return call(() -> Base64.getEncoder()
				.encodeToString(cipher(Cipher.ENCRYPT_MODE, iv, keyValue).doFinal(text.getBytes(UTF_8))));
	}

	@Override
	public String decode3DES(final String text, final String iv, final String keyValue) throws TException {
		return call(() -> new String(cipher(Cipher.DECRYPT_MODE, iv, keyValue).doFinal(Base64.getDecoder().decode(text)), UTF_8));
	}

	@Override
	public String encodeMD5(final String text) throws TException {
		return call(() -> HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
	}

	@Override
	public String sqlQuery(final String key, final String sql) throws TException {
		return call(() -> {
			try (Connection connection = connect(key); ResultSet rs = connection.createStatement().executeQuery(sql)) {
				ResultSetMetaData meta = rs.getMetaData();
				List<Map<String, Object>> rows = new ArrayList<>();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnLabel(i), rs.getObject(i));
					}
					rows.add(row);
				}
				return GSON.toJson(rows);
			}
		});
	}

	@Override
	public String sqlAdd(final String key, final String sql) throws TException {
		return call(() -> {
			try (Connection connection = connect(key)) {
				return String.valueOf(connection.createStatement().executeUpdate(sql));
			}
		});
	}

	@Override
	public String encodePassword(final String password, final String userId) throws TException {
		return encodeMD5(userId + password);
	}

	@Override
	public String getToken() {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	@Override
	public String login(final String loginUserId, final String password, final String token, final String clientIp)
			throws TException {
		Map<String, Object> result = new LinkedHashMap<>();
		if (!tokens.remove(token)) {
			result.put("reason", "token无效");
		} else if (!encodePassword(password, loginUserId).equals(users.getProperty(loginUserId))) {
			result.put("reason", "用户名或密码错误");
		} else {
			result.put("userId", loginUserId);
			result.put("clientIp", clientIp);
		}
		result.put("success", !result.containsKey("reason"));
		return GSON.toJson(result);
	}
}
