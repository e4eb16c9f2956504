// Stand-in for the app's own server (with StubServer): the in-memory store. It holds named
// collections of JSON records, loaded from seed.json and changed by the app's calls; ids are
// "int_id" strings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each collection as a list with the newest record first. Seed records are completed in file
 * order, and add() drops any int_id it is sent and inserts at index 0, so new ids come from a
 * counter that starts at 1000. Answers are built by view() from a copy, so the stored record keeps
 * its per-user arrays, password and read_times.
 */
class Store {
    /** Per-user flags: a record keeps the ids of the users in an array, answers give "1"/"0". */
    static final String[][] USER_FLAGS = {{"read_by", "is_read", "isread"}, {"shelf_by", "is_in_bookshelf"},
            {"receipt_by", "is_receipt"}};
    final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    final JsonObject defaults;
    private int next = 1000;

    Store(String seedText) {
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        defaults = seed.getAsJsonObject("defaults");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> list = all(e.getKey());
            int i = 0;
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                // Seed records count as made one hour apart, the first in the file being the newest.
                list.add(complete(e.getKey(), o.getAsJsonObject(), new Date(now - 3600_000L * i++)));
            }
        }
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String now() {
        return time(new Date());
    }

    /** Whether a per-user array of the record holds the user. */
    static boolean has(JsonObject o, String array, String user) {
        return arr(o, array).contains(new JsonPrimitive(user));
    }

    synchronized List<JsonObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** Fills id, times and the collection's defaults for keys the record lacks. */
    private JsonObject complete(String coll, JsonObject o, Date when) {
        if (!o.has("int_id")) o.addProperty("int_id", String.valueOf(next++));
        for (String k : new String[]{"create_time", "time_stamp", "release_time"})
            if (!o.has(k)) o.addProperty(k, time(when));
        JsonObject d = defaults.getAsJsonObject(coll);
        if (d != null) for (Map.Entry<String, JsonElement> e : d.entrySet())
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    synchronized JsonObject add(String coll, JsonObject o) {
        o.remove("int_id");
        all(coll).add(0, complete(coll, o, new Date()));
        return o;
    }

    synchronized JsonObject find(String coll, String id) {
        for (JsonObject o : all(coll)) if (id.equals(s(o, "int_id"))) return o;
        return null;
    }

    JsonObject get(String coll, String id) {
        JsonObject o = find(coll, id);
        if (o == null) throw new StubServer.Fail("记录不存在: " + coll + " " + id);
        return o;
    }

    synchronized List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) if (value.equals(s(o, field))) out.add(o);
        return out;
    }

    synchronized boolean remove(String coll, JsonObject o) {
        return all(coll).remove(o);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Gives "" for a null record, a missing key or a JSON null, and gives the JSON text of an
        // array or object, so find and where never compare against null.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean csvHas(String csv, String v) {
        for (String x : csv.split(",")) if (x.trim().equals(v)) return true;
        return false;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** Adds or takes away a user in one of the per-user flag arrays. */
    static void flag(JsonObject o, String array, String user, boolean on) {
        JsonArray a = arr(o, array);
        JsonPrimitive u = new JsonPrimitive(user);
        if (on && !a.contains(u)) a.add(u);
        if (!on) a.remove(u);
    }

    List<JsonObject> files(String csv) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            JsonObject f = find("files", id.trim());
            if (f != null) out.add(f.deepCopy());
        }
        return out;
    }

    /**
     * The record as answered to a user: "file:ID" values become the file record, file_ids and
     * image_ids give fileList/files and imageList, the per-user arrays give "1"/"0" flags.
     */
    synchronized JsonObject view(JsonObject o, String user) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement x = e.getValue();
            if (x.isJsonPrimitive() && x.getAsString().startsWith("file:")) {
                JsonObject f = find("files", x.getAsString().substring(5));
                v.add(e.getKey(), f == null ? new JsonObject() : f.deepCopy());
            } else v.add(e.getKey(), x.deepCopy());
        }
        if (o.has("file_ids")) {
            JsonArray fl = new JsonArray();
            for (JsonObject f : files(s(o, "file_ids"))) fl.add(f);
            v.add("fileList", fl);
            v.add("files", fl.deepCopy());
        }
        if (o.has("image_ids")) {
            JsonArray il = new JsonArray();
            for (JsonObject f : files(s(o, "image_ids"))) il.add(f);
            v.add("imageList", il);
        }
        for (String[] fl : USER_FLAGS) {
            if (!o.has(fl[0])) continue;
            String on = user != null && has(o, fl[0], user) ? "1" : "0";
            v.remove(fl[0]);
            for (int i = 1; i < fl.length; i++) v.addProperty(fl[i], on);
        }
        v.remove("password");
        v.remove("read_times");
        return v;
    }
}
