package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 游戏服务器的替身，只听本机回环地址，用 HTTPS（证书是 gameserver.p12 里给 127.0.0.1 的自签名证书，密码 gameserver，测试把它设为信任库）：
 * Sign.php 按参数算出支付签名（accountId 或 amount 为空时答空），
 * samples/VerifySessionTest.php 按 sid 算出账号id（sid 为空时答 "fail"）。
 * 手动启动（在项目根目录）：java stubs/gameserver/GameServer.java 端口
 */
public class GameServer {
	public static final String PATH = "/gameiap/ucnew/";

	public static HttpServer start(int port) throws IOException, GeneralSecurityException {
		char[] password = "gameserver".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File("stubs/gameserver/gameserver.p12"), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext(PATH + "Sign.php", ex -> answer(ex, sign(query(ex))));
		server.createContext(PATH + "samples/VerifySessionTest.php", ex -> {
			String sid = query(ex).getOrDefault("sid", "");
			answer(ex, sid.isEmpty() ? "fail" : accountId(sid));
		});
		server.start();
		return server;
	}

	public static String accountId(String sid) {
		return md5(sid).substring(0, 12);
	}

	public static String sign(Map<String, ?> p) {
		for (String key : new String[] { "accountId", "amount" }) {
			if (p.get(key) == null || p.get(key).toString().isEmpty()) {
				return "";
			}
		}
		return md5("accountId=" + p.get("accountId") + "amount=" + p.get("amount") + "callbackInfo=" + p.get("callbackInfo") + "cpOrderId=" + p.get("cpOrderId"));
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> p = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		for (String kv : q == null ? new String[0] : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void answer(HttpExchange ex, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		start(Integer.parseInt(args[0]));
		System.out.println("game server stand-in on 127.0.0.1:" + args[0] + PATH);
	}
}
