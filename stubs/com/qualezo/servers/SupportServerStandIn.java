// Stand-in for the support server (help articles, ideas forum and contact tickets) that ApiRequest
// calls under AppInfo.getServer(): "api/v1/articles.json" (the help-article list that
// HelpArticleSearcher searches on the device), "api/v1/articles/search.json",
// "api/v1/articles/<id>/useful.json", "api/v1/suggestions.json", "api/v1/suggestions/search.json",
// "api/v1/forums/<forum>/suggestions.json" (post an idea), ".../suggestions/<id>/votes.json" (vote)
// and "api/v1/tickets.json" (contact us). It keeps a few articles and ideas in memory and answers each
// request from them: searches filter them, a posted idea is added, a vote changes the count, a ticket
// is stored. Posting and voting need the forum's own e-mail sign-in: "api/v1/oauth/request_token.json"
// hands out a request token, and "api/v1/users.json" (that token, user[email], user[display_name]; no
// password exists in this flow) answers the user and an access token; requests then carry it as
// 'Authorization: OAuth oauth_token="..."' and the idea is kept under that user, one vote a user.
package com.qualezo.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportServerStandIn implements AutoCloseable {
    /** The forum the app posts its ideas to (IdeaPostFragment names it). */
    public static final long FORUM_ID = 208555L;
    public static final long TOPIC_ID = 1L;
    private static final long DAY = 86400000L;

    /** A help article as the server keeps it. */
    public static class Article {
        public final long id;
        public final String title;
        public final String answerHtml;
        public final boolean published;
        public final Date updatedAt;
        public int useful;

        Article(long id, String title, String answerHtml, boolean published, Date updatedAt) {
            this.id = id;
            this.title = title;
            this.answerHtml = answerHtml;
            this.published = published;
            this.updatedAt = updatedAt;
        }
    }

    /** An idea of the forum. */
    public static class Idea {
        public final long id;
        public final String title;
        public final String text;
        public final String status;
        public int votes;
        public Date updatedAt;
        /** The e-mail of the user who posted it; null for the ideas the server starts with. */
        public String author;

        Idea(long id, String title, String text, String status, int votes, Date updatedAt) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.status = status;
            this.votes = votes;
            this.updatedAt = updatedAt;
        }
    }

    private static final Pattern USEFUL = Pattern.compile("/api/v1/articles/(\\d+)/useful\\.json");
    private static final Pattern POST_IDEA = Pattern.compile("/api/v1/forums/(\\d+)/suggestions\\.json");
    private static final Pattern VOTE = Pattern.compile("/api/v1/forums/(\\d+)/suggestions/(\\d+)/votes\\.json");

    public final List<Article> articles = new ArrayList<>();
    public final List<Idea> ideas = new ArrayList<>();
    /** A signed-in forum user: the e-mail identifies them, and they vote once an idea. */
    public static class User {
        public final long id;
        public final String email;
        public String name;
        public final Set<Long> votes = new HashSet<>();

        User(long id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    /** The forum's users by e-mail. */
    public final Map<String, User> users = new HashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Set<String> requestTokens = new HashSet<>();
    /** The contact-us tickets received, each as its JSON body. */
    public final List<JSONObject> tickets = new ArrayList<>();
    private final HttpServer server;
    private long nextIdeaId = 100;

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public SupportServerStandIn(int port) throws IOException {
        long now = System.currentTimeMillis();
        articles.add(new Article(1, "How do I back up my messages?",
                "<p>Open <b>Settings</b>, then <i>Backup</i>, and choose where the backup file goes.</p>", true,
                new Date(now - 40 * DAY)));
        articles.add(new Article(2, "Pictures in MMS are not sent",
                "<p>Check the APN settings of your carrier, and that mobile data is on.</p>", true,
                new Date(now - 20 * DAY)));
        articles.add(new Article(3, "Changing the theme colours",
                "<p>Pick a theme and its accent colour in Settings, Appearance.</p>", true, new Date(now - 10 * DAY)));
        articles.add(new Article(4, "Restoring a backup (draft)",
                "<p>Not written yet.</p>", false, new Date(now - DAY)));
        ideas.add(new Idea(11, "Dark theme for the widget", "The home screen widget should follow the dark theme.",
                null, 12, new Date(now - 5 * DAY)));
        ideas.add(new Idea(12, "Schedule messages", "Send a message later at a chosen time.", "planned", 30,
                new Date(now - 3 * DAY)));
        ideas.add(new Idea(13, "Play games in the chat", "Small games inside a conversation.", "declined", 2,
                new Date(now - 2 * DAY)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean get = "GET".equals(exchange.getRequestMethod());
            boolean post = "POST".equals(exchange.getRequestMethod());
            Map<String, String> query = GifServerStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
            Matcher m;
            synchronized (this) {
                if (get && path.equals("/api/v1/oauth/request_token.json")) {
                    String token = UUID.randomUUID().toString();
                    requestTokens.add(token);
                    send(exchange, 200, new JSONObject().put("token", new JSONObject().put("oauth_token", token)
                            .put("oauth_token_secret", UUID.randomUUID().toString())));
                } else if (post && path.equals("/api/v1/users.json")) {
                    signIn(exchange, readBody(exchange));
                } else if (post && (POST_IDEA.matcher(path).matches() || VOTE.matcher(path).matches())
                        && user(exchange) == null) {
                    send(exchange, 401, null);
                } else if (get && path.equals("/api/v1/articles.json")) {
                    send(exchange, 200, listArticles(query, null));
                } else if (get && path.equals("/api/v1/articles/search.json")) {
                    send(exchange, 200, listArticles(query, query.get("query")));
                } else if (get && path.equals("/api/v1/suggestions.json")) {
                    send(exchange, 200, listIdeas(query, null));
                } else if (get && path.equals("/api/v1/suggestions/search.json")) {
                    send(exchange, 200, listIdeas(query, query.get("query")));
                } else if (post && (m = USEFUL.matcher(path)).matches()) {
                    Article article = findArticle(Long.parseLong(m.group(1)));
                    if (article == null) {
                        send(exchange, 404, null);
                    } else {
                        article.useful++;
                        send(exchange, 200, new JSONObject().put("article", toJson(article)));
                    }
                } else if (post && (m = POST_IDEA.matcher(path)).matches()) {
                    postIdea(exchange, user(exchange), Long.parseLong(m.group(1)), readBody(exchange));
                } else if (post && (m = VOTE.matcher(path)).matches()) {
                    vote(exchange, user(exchange), Long.parseLong(m.group(1)), Long.parseLong(m.group(2)),
                            readBody(exchange));
                } else if (post && path.equals("/api/v1/tickets.json")) {
                    JSONObject body = readBody(exchange);
                    JSONObject ticket = body.optJSONObject("ticket");
                    String message = ticket == null ? "" : ticket.optString("message");
                    if (body.optString("email").isEmpty() || message.isEmpty()) {
                        send(exchange, 422, null);
                    } else {
                        tickets.add(body);
                        send(exchange, 201, new JSONObject().put("ticket", new JSONObject()
                                .put("id", tickets.size()).put("message", message)));
                    }
                } else {
                    send(exchange, 404, null);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, null);
        }
    }

    /** A page of the articles (published or not, as the server holds them) that hold every query word. */
    private JSONObject listArticles(Map<String, String> query, String search) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (Article article : articles) {
            if (matches(search, article.title, article.answerHtml.replaceAll("<[^>]*>", ""))) {
                found.add(toJson(article));
            }
        }
        return page(query, "articles", found);
    }

    /** A page of the ideas that hold every query word, most votes first. */
    private JSONObject listIdeas(Map<String, String> query, String search) throws JSONException {
        List<Idea> sorted = new ArrayList<>(ideas);
        sorted.sort((a, b) -> Integer.compare(b.votes, a.votes));
        List<JSONObject> found = new ArrayList<>();
        for (Idea idea : sorted) {
            if (matches(search, idea.title, idea.text)) {
                found.add(toJson(idea));
            }
        }
        return page(query, "suggestions", found);
    }

    /** Trades a request token handed out here for an access token of the user with that e-mail. */
    private void signIn(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        JSONObject given = body.optJSONObject("user");
        String email = given == null ? "" : given.optString("email").trim();
        String name = given == null ? "" : given.optString("display_name").trim();
        if (!requestTokens.remove(body.optString("request_token"))) {
            send(exchange, 401, null);
        } else if (email.isEmpty() || name.isEmpty()) {
            send(exchange, 422, null);
        } else {
            User user = users.get(email);
            if (user == null) {
                user = new User(users.size() + 1, email, name);
                users.put(email, user);
            }
            user.name = name;
            String token = UUID.randomUUID().toString();
            accessTokens.put(token, user);
            send(exchange, 201, new JSONObject()
                    .put("user", new JSONObject().put("id", user.id).put("name", user.name).put("email", user.email))
                    .put("token", new JSONObject().put("oauth_token", token)
                            .put("oauth_token_secret", UUID.randomUUID().toString())));
        }
    }

    /** The user whose access token the request carries, or null. */
    private User user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = authorization == null ? null : TOKEN.matcher(authorization);
        return m != null && m.find() ? accessTokens.get(m.group(1)) : null;
    }

    private void postIdea(HttpExchange exchange, User user, long forumId, JSONObject body) throws IOException, JSONException {
        JSONObject suggestion = body.optJSONObject("suggestion");
        String title = suggestion == null ? "" : suggestion.optString("title").trim();
        if (forumId != FORUM_ID) {
            send(exchange, 404, null);
        } else if (title.isEmpty()) {
            send(exchange, 422, null);
        } else {
            int votes = Math.max(0, Integer.parseInt(suggestion.optString("votes", "0").trim()));
            Idea idea = new Idea(nextIdeaId++, title, suggestion.optString("text"), null, votes, new Date());
            idea.author = user.email;
            if (votes > 0) {
                user.votes.add(idea.id);
            }
            ideas.add(idea);
            send(exchange, 201, new JSONObject().put("suggestion", toJson(idea)));
        }
    }

    /** "to" is +1 (a vote) or -1 (a vote taken back); a user's vote counts once. */
    private void vote(HttpExchange exchange, User user, long forumId, long ideaId, JSONObject body)
            throws IOException, JSONException {
        Idea idea = forumId == FORUM_ID ? findIdea(ideaId) : null;
        int to = Integer.parseInt(body.optString("to", "0").trim());
        if (idea == null) {
            send(exchange, 404, null);
        } else if (to != 1 && to != -1) {
            send(exchange, 422, null);
        } else {
            if (to == 1 ? user.votes.add(ideaId) : user.votes.remove(ideaId)) {
                idea.votes = Math.max(0, idea.votes + to);
            }
            idea.updatedAt = new Date();
            send(exchange, 200, new JSONObject().put("suggestion", toJson(idea)));
        }
    }

    private Article findArticle(long id) {
        for (Article article : articles) {
            if (article.id == id) {
                return article;
            }
        }
        return null;
    }

    private Idea findIdea(long id) {
        for (Idea idea : ideas) {
            if (idea.id == id) {
                return idea;
            }
        }
        return null;
    }

    /** True when search is empty or each of its words is found (ignoring case) in one of the texts. */
    private static boolean matches(String search, String... texts) {
        if (search == null || search.trim().isEmpty()) {
            return true;
        }
        String all = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String word : search.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!all.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The page ("page", from 1) of "per_page" items, with the paging the client reads in response_data. */
    private static JSONObject page(Map<String, String> query, String key, List<JSONObject> items) throws JSONException {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(query.getOrDefault("per_page", "10")));
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            array.put(items.get(i));
        }
        return new JSONObject()
                .put("response_data", new JSONObject().put("page", page).put("per_page", perPage)
                        .put("total_records", items.size()))
                .put(key, array);
    }

    private static JSONObject toJson(Article article) throws JSONException {
        return new JSONObject().put("id", article.id).put("path", "/knowledgebase/articles/" + article.id)
                .put("title", article.title).put("answer_html", article.answerHtml)
                .put("published", article.published).put("updated_at", date(article.updatedAt))
                .put("useful", article.useful);
    }

    private static JSONObject toJson(Idea idea) throws JSONException {
        JSONObject json = new JSONObject().put("id", idea.id).put("title", idea.title)
                .put("formatted_text", escapeHtml(idea.text)).put("vote_count", idea.votes)
                .put("url", "/forums/" + FORUM_ID + "/suggestions/" + idea.id).put("state", "published")
                .put("updated_at", date(idea.updatedAt))
                .put("topic", new JSONObject().put("id", TOPIC_ID).put("forum", new JSONObject().put("id", FORUM_ID)));
        json.put("status", idea.status == null ? JSONObject.NULL
                : new JSONObject().put("id", idea.status.hashCode() & 0xffff).put("name", idea.status));
        return json;
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** The JSON body the client posts (ApiRequest writes every value as a string). */
    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return new JSONObject(body.isEmpty() ? "{}" : body);
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
