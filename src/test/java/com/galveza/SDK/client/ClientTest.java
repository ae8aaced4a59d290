/*
 * Runs the client classes against a BackendStub server that is started once on a free localhost
 * port and stopped after all tests. The tests cover round trips (token then login, 3DES, SQL write
 * then read), fixed MD5 digests, the client class for each service name, socket reuse when
 * closeSocket is false, and rejection of blank input.
 */
package com.galveza.SDK.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galveza.SDK.inter.IApplicationCacheServer;
import com.galveza.SDK.inter.IDecodeAndEncodeServer;
import com.galveza.SDK.inter.IGenerateTableIdServer;
import com.galveza.SDK.inter.IRunTimeTableServer;
import com.galveza.SDK.inter.ISDKSessionCacheServer;
import com.galveza.SDK.inter.ISqlServer;
import com.galveza.SDK.inter.IUserServer;
import com.galveza.SDK.stubs.BackendStub;

import java.net.InetSocketAddress;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransport;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest {

	private static final String IV = "12345678";

	private static final String KEY = "0123456789abcdefghijklmn";

	private static TServer server;

	private static int port;

	@BeforeAll
	static void startStub() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back from the bound socket so that
		// serverInfo() can reach it.
		TServerSocket socket = new TServerSocket(new InetSocketAddress("localhost", 0));
		port = socket.getServerSocket().getLocalPort();
		server = BackendStub.server(socket);
		// serve() blocks, so it runs on its own thread until stopStub calls stop().
		new Thread(server::serve).start();
	}

	@AfterAll
	static void stopStub() {
		server.stop();
	}

	private static ServerInfo serverInfo() {
		return new ServerInfo("localhost", port);
	}

	private static TTransport socketOf(final ServerInfo serverInfo) throws Exception {
		// Digs out the transport under the IUserServer client's input protocol, so a test can
		// check whether the same socket object is reused across calls.
		return serverInfo.getClient(IUserServer.class.getName()).getInputProtocol().getTransport();
	}

	@Test
	void encodePassword() throws Exception {
		// BackendStub hashes userId followed by password, so the expected value is the MD5 hex of
		// that joined string.
		assertEquals("a69bd73ee22f9f1ce9d62bdbf482b083", UserClient.encodePassword("123456", "admin", serverInfo()));
	}

	@Test
	void getTokenThenLogin() throws Exception {
		ServerInfo serverInfo = serverInfo();
		// BackendStub removes a token on its first login, so each login needs a fresh getToken
		// call.
		String token = UserClient.getToken(serverInfo);
		assertEquals("{\"userId\":\"admin\",\"clientIp\":\"127.0.0.1\",\"success\":true}",
				UserClient.login("admin", "123456", token, "127.0.0.1", serverInfo));
	}

	@Test
	void encode3DESThenDecode3DES() throws Exception {
		// Non-ASCII text checks that the UTF-8 bytes survive encryption, Base64 and decryption.
		String cipherText = DecodeAndEnCodeClient.encode3DES("你好 Security", IV, KEY, serverInfo());
		assertEquals("你好 Security", DecodeAndEnCodeClient.decode3DES(cipherText, IV, KEY, serverInfo()));
	}

	@Test
	void encodeMD5() throws Exception {
		assertEquals("5d41402abc4b2a76b9719d911017c592", DecodeAndEnCodeClient.encodeMD5("hello", serverInfo()));
		// 用无参构造和 setter 建、未设 closeSocket 的 serverInfo 照样返回结果
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setHost("localhost");
		serverInfo.setPort(port);
		serverInfo.setTimeout(1000 * 15);
		assertEquals("5d41402abc4b2a76b9719d911017c592", DecodeAndEnCodeClient.encodeMD5("hello", serverInfo));
	}

	@Test
	void sqlAddThenSqlQuery() throws Exception {
		ServerInfo serverInfo = serverInfo();
		// Key "test" names an H2 in-memory database kept alive by DB_CLOSE_DELAY=-1, so this table
		// outlives the connection; without IF NOT EXISTS the CREATE succeeds only once per JVM.
		SqlClient.sqlAdd("test", "CREATE TABLE person(id INT, name VARCHAR(20))", serverInfo);
		assertEquals("1", SqlClient.sqlAdd("test", "INSERT INTO person VALUES (1, 'Alice')", serverInfo));
		// H2 reports unquoted column names in upper case, and the rows arrive as a JSON array of
		// objects.
		assertEquals("[{\"ID\":1,\"NAME\":\"Alice\"}]", SqlClient.sqlQuery("test", "SELECT * FROM person", serverInfo));
		// 服务端出错时套接字照样关闭，下次调用重新打开
		assertThrows(TApplicationException.class, () -> SqlClient.sqlQuery("test", "SELECT * FROM missing", serverInfo));
		assertEquals("[{\"N\":1}]", SqlClient.sqlQuery("test", "SELECT COUNT(*) AS n FROM person", serverInfo));
	}

	@Test
	void getClientForEachService() throws Exception {
		ServerInfo serverInfo = serverInfo();
		for (Class<?> service : List.of(IUserServer.class, IApplicationCacheServer.class, IGenerateTableIdServer.class,
				IDecodeAndEncodeServer.class, IRunTimeTableServer.class, ISDKSessionCacheServer.class, ISqlServer.class)) {
			// Each service interface name maps to its nested Thrift Client class, for example
			// IUserServer gives IUserServer$Client, and an unknown name gives null.
			assertEquals(service.getName() + "$Client", serverInfo.getClient(service.getName()).getClass().getName());
		}
		assertNull(serverInfo.getClient("unknown"));
		serverInfo.close();
	}

	@Test
	void closeSocketFalseKeepsSocketUntilClose() throws Exception {
		// With closeSocket false, the socket opened by the first call stays open and is shared by
		// calls from different client classes until close().
		ServerInfo serverInfo = new ServerInfo("localhost", port, false);
		UserClient.getToken(serverInfo);
		TTransport socket = socketOf(serverInfo);
		DecodeAndEnCodeClient.encodeMD5("hello", serverInfo);
		assertSame(socket, socketOf(serverInfo));
		assertTrue(socket.isOpen());
		serverInfo.close();
		assertFalse(socket.isOpen());
	}

	@Test
	void blankFieldsAreRejected() {
		// An empty text and an empty host must both raise AssertionError, so this test relies on
		// assertions being enabled when the tests run.
		assertThrows(AssertionError.class, () -> DecodeAndEnCodeClient.encodeMD5("", serverInfo()));
		assertThrows(AssertionError.class, () -> UserClient.getToken(new ServerInfo("", port)));
	}
}
