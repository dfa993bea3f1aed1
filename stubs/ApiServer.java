// Stand-in for the app's backend, which can't be had here. Run from the project root:
// java stubs/ApiServer.java [port] (8090 by default). It logs in the users of users.csv, answers
// the tokens it handed out, prices the models of prices.csv and serves avatar.png, each answer as
// {"code":0,"msg":"","data":{...}}.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
    static Map<String, String[]> tokens = new HashMap<>();

    public static void main(String[] args) throws Exception {
        List<String[]> users = csv("users.csv"), prices = csv("prices.csv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), args.length > 0 ? Integer.parseInt(args[0]) : 8090), 0);
        server.createContext("/login", ex -> {
            Map<String, String> form = form(ex);
            for (String[] u : users) {
                if (u[0].equals(form.get("phone")) && u[1].equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, u);
                    reply(ex, 0, "", "{\"uid\":" + q(u[2]) + ",\"token\":" + q(token) + "}");
                    return;
                }
            }
            reply(ex, 1, "手机号或密码错误", "{}");
        });
        server.createContext("/user/info", ex -> {
            String[] u = tokens.get(form(ex).get("token"));
            if (u == null) {
                reply(ex, 401, "登录已失效，请重新登录", "{}");
            } else {
                String avatar = "http://" + ex.getRequestHeaders().getFirst("Host") + "/avatar.png";
                reply(ex, 0, "", "{\"nickName\":" + q(u[3]) + ",\"headImg\":" + q(avatar) + "}");
            }
        });
        server.createContext("/phone/price", ex -> {
            String model = form(ex).get("model");
            for (String[] p : prices) {
                if (p[0].equals(model)) {
                    reply(ex, 0, "", "{\"price\":" + q(p[1]) + "}");
                    return;
                }
            }
            reply(ex, 2, "暂不回收该型号", "{}");
        });
        server.createContext("/avatar.png", ex -> send(ex, Files.readAllBytes(Paths.get("stubs/avatar.png"))));
        server.start();
    }

    static List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", name))) {
            rows.add(line.split(","));
        }
        return rows.subList(1, rows.size());
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange ex, int code, String msg, String data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, ("{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":" + data + "}").getBytes("UTF-8"));
    }

    static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
