/*
 * README 的示例：对替身服务依次调用 SDK 的各项功能并打印结果。参数：主机 端口（默认 localhost 9090）
 */
import com.galveza.SDK.client.DecodeAndEnCodeClient;
import com.galveza.SDK.client.ServerInfo;
import com.galveza.SDK.client.SqlClient;
import com.galveza.SDK.client.UserClient;

public class Example {

	public static void main(final String[] args) throws Exception {
		// Host and port come from the first two arguments, falling back to localhost and 9090; a
		// non-numeric port makes Integer.valueOf throw NumberFormatException.
		ServerInfo serverInfo = new ServerInfo(args.length > 0 ? args[0] : "localhost",
				args.length > 1 ? Integer.valueOf(args[1]) : 9090);
		String token = UserClient.getToken(serverInfo);
		System.out.println("login: " + UserClient.login("admin", "123456", token, "127.0.0.1", serverInfo));
		System.out.println("MD5: " + DecodeAndEnCodeClient.encodeMD5("hello", serverInfo));
		String iv = "12345678";
		String keyValue = "0123456789abcdefghijklmn";
		// The 8-character iv and 24-character key go unchanged to both 3DES calls, and decode3DES
		// is given the ciphertext that encode3DES returned.
		String cipherText = DecodeAndEnCodeClient.encode3DES("hello", iv, keyValue, serverInfo);
		System.out.println("3DES: " + cipherText);
		System.out.println("decoded: " + DecodeAndEnCodeClient.decode3DES(cipherText, iv, keyValue, serverInfo));
		// IF NOT EXISTS here and MERGE keyed on id below let the example run again against the
		// same database key without failing on an existing table or duplicate ids.
		SqlClient.sqlAdd("example", "CREATE TABLE IF NOT EXISTS person(id INT PRIMARY KEY, name VARCHAR(20))", serverInfo);
		System.out.println("added: " + SqlClient.sqlAdd("example",
				"MERGE INTO person KEY(id) VALUES (1, 'Alice'), (2, 'Bob')", serverInfo));
		System.out.println("rows: " + SqlClient.sqlQuery("example", "SELECT * FROM person ORDER BY id", serverInfo));
	}
}
