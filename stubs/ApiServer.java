// Stand-in for the app's backend, which can't be had here. Run from the project root:
// java stubs/ApiServer.java [port] (8090 by default). It logs in the users of users.csv with a fresh
// token, answers the tokens it gave, prices the models of prices.csv and serves avatar.png. Every
// answer is {"code":0,"msg":"","data":{...}}, code 1 with a message when refused.
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
  static Map<String, String[]> tokens = new HashMap<>();

  public static void main(String[] args) throws Exception {
    List<String> users = Files.readAllLines(Paths.get("stubs/users.csv"));
    List<String> prices = Files.readAllLines(Paths.get("stubs/prices.csv"));
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", ex -> {
      Map<String, String> form = new HashMap<>();
      for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
        String[] kv = pair.split("=", 2);
        if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
      }
      String path = ex.getRequestURI().getPath(), data = null, msg = "没有这个接口";
      if (path.equals("/avatar.png")) {
        send(ex, Files.readAllBytes(Paths.get("stubs/avatar.png")));
        return;
      } else if (path.equals("/login")) {
        String[] user = row(users, form.get("phone"));
        msg = "手机号或密码错误";
        if (user != null && user[1].equals(form.get("password"))) {
          String token = UUID.randomUUID().toString();
          tokens.put(token, user);
          data = "{\"uid\":\"" + user[2] + "\",\"token\":\"" + token + "\"}";
        }
      } else if (path.equals("/user/info")) {
        String[] user = tokens.get(form.get("token"));
        msg = "登录已失效，请重新登录";
        if (user != null) {
          String avatar = "http://" + ex.getRequestHeaders().getFirst("Host") + "/avatar.png";
          data = "{\"nickName\":\"" + user[3] + "\",\"headImg\":\"" + avatar + "\"}";
        }
      } else if (path.equals("/phone/price")) {
        String[] phone = row(prices, form.get("model"));
        msg = "暂不回收该型号";
        if (phone != null) data = "{\"price\":\"" + phone[1] + "\"}";
      }
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      send(ex, (data == null ? "{\"code\":1,\"msg\":\"" + msg + "\",\"data\":{}}"
          : "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}").getBytes("UTF-8"));
    });
    server.start();
  }

  /** The row of a CSV file, header skipped, whose first column is key, or null. */
  static String[] row(List<String> csv, String key) {
    for (String line : csv.subList(1, csv.size())) {
      if (line.split(",")[0].equals(key)) return line.split(",");
    }
    return null;
  }

  static void send(HttpExchange ex, byte[] body) throws java.io.IOException {
    ex.sendResponseHeaders(200, body.length);
    ex.getResponseBody().write(body);
    ex.close();
  }
}
