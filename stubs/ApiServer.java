// Stand-in for the app's backend, which can't be had here; run from the project root. It logs in
// users.csv's users, answers their tokens, prices prices.csv's models and serves avatar.png.
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
  static Map<String, String[]> tokens = new HashMap<>();

  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
    server.createContext("/", ex -> {
      Map<String, String> form = new HashMap<>();
      for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
        String[] kv = pair.split("=", 2);
        if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
      }
      String path = ex.getRequestURI().getPath(), data = null, msg = "没有这个接口";
      if (path.equals("/login")) {
        String[] user = row("users.csv", form.get("phone"));
        msg = "手机号或密码错误";
        if (user != null && user[1].equals(form.get("password"))) {
          String token = UUID.randomUUID().toString();
          tokens.put(token, user);
          data = "{\"uid\":\"" + user[2] + "\",\"token\":\"" + token + "\"}";
        }
      } else if (path.equals("/user/info")) {
        String[] user = tokens.get(form.get("token"));
        msg = "登录已失效，请重新登录";
        String avatar = "http://" + ex.getRequestHeaders().getFirst("Host") + "/avatar.png";
        if (user != null) data = "{\"nickName\":\"" + user[3] + "\",\"headImg\":\"" + avatar + "\"}";
      } else if (path.equals("/phone/price")) {
        String[] phone = row("prices.csv", form.get("model"));
        msg = "暂不回收该型号";
        if (phone != null) data = "{\"price\":\"" + phone[1] + "\"}";
      }
      byte[] body = path.equals("/avatar.png") ? Files.readAllBytes(Paths.get("stubs/avatar.png"))
          : (data == null ? "{\"code\":1,\"msg\":\"" + msg + "\",\"data\":{}}" : "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}").getBytes("UTF-8");
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
  }

  static String[] row(String csv, String key) throws java.io.IOException {
    List<String> lines = Files.readAllLines(Paths.get("stubs", csv));
    for (String line : lines.subList(1, lines.size())) {
      if (line.startsWith(key + ",")) return line.split(",");
    }
    return null;
  }
}
