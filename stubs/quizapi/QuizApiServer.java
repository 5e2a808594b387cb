// Stand-in for the word-association quiz API server that QuizQuestionsActivity calls
// (GET /type1/?level=N&area=TYPE). Loopback only; builds quizzes from words.txt beside it.
package quizapi;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class QuizApiServer {

    public static HttpServer start(int port) throws IOException {
        Map<String, List<String>> words = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(System.getProperty("quizapi.words", "stubs/quizapi/words.txt")))) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            List<String> assoc = new ArrayList<>();
            for (String w : line.substring(c + 1).split(",")) if (!w.isBlank()) assoc.add(w.trim());
            if (assoc.size() >= 3) words.put(line.substring(0, c).trim(), assoc);
        }
        List<String> answers = new ArrayList<>(words.keySet());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/type1/", ex -> {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String area = q.get("area");
            int level;
            try { level = Integer.parseInt(q.getOrDefault("level", "")); } catch (NumberFormatException e) { level = 0; }
            String body;
            if (level < 1 || level > 10 || area == null || !List.of("ielts", "toefl", "toeic").contains(area)) {
                body = "{\"result_code\":404,\"quizlist\":[]}";
            } else {
                body = quiz(words, answers, new Random(Objects.hash(area, level)));
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        return server;
    }

    static String quiz(Map<String, List<String>> words, List<String> answers, Random r) {
        List<String> order = new ArrayList<>(answers);
        Collections.shuffle(order, r);
        List<Integer> pos = new ArrayList<>();
        for (int i = 0; i < 10; i++) pos.add(i % 2 + 1);
        Collections.shuffle(pos, r);
        StringBuilder sb = new StringBuilder("{\"result_code\":200,\"quizlist\":[");
        for (int i = 0; i < 10; i++) {
            String right = order.get(i % order.size());
            String wrong;
            do { wrong = answers.get(r.nextInt(answers.size())); } while (wrong.equals(right));
            List<String> assoc = new ArrayList<>(words.get(right));
            Collections.shuffle(assoc, r);
            int c = pos.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"quiz\":[").append(str(assoc.get(0))).append(',').append(str(assoc.get(1)))
              .append(',').append(str(assoc.get(2))).append("],\"option\":[")
              .append(str(c == 1 ? right : wrong)).append(',').append(str(c == 1 ? wrong : right))
              .append("],\"correct\":").append(c).append('}');
        }
        return sb.append("]}").toString();
    }

    static String str(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.getAddress().getPort());
    }
}
