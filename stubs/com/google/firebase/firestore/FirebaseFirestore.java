/*
 * Small working replacement of Cloud Firestore, which can't be had here. Documents live in memory
 * as collection -> document id -> fields. When the system property firestore.file names a file,
 * each operation loads the documents from it (JSON: {"collection": {"id": {fields}}}) and each
 * change writes them back; an operation that can't use the file fails its Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private JSONObject collections = new JSONObject();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    interface Change {
        void apply(JSONObject documents) throws Exception;
    }

    synchronized Task<DocumentSnapshot> get(String collection, String id) {
        try {
            JSONObject documents = load().optJSONObject(collection);
            JSONObject fields = documents == null ? null : documents.optJSONObject(id);
            return Tasks.forResult(new DocumentSnapshot(fields == null ? null : toMap(fields)));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Tasks here are complete on return, unlike Firestore's asynchronous ones; update keys are
     * stored literally, where Firestore reads dots as nested field paths.
     */
    synchronized Task<Void> change(String collection, Change change) {
        try {
            load();
            if (collections.optJSONObject(collection) == null) {
                collections.put(collection, new JSONObject());
            }
            change.apply(collections.getJSONObject(collection));
            String file = System.getProperty("firestore.file");
            if (file != null) {
                Files.write(Paths.get(file), collections.toString(2).getBytes(StandardCharsets.UTF_8));
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private JSONObject load() throws IOException, JSONException {
        String file = System.getProperty("firestore.file");
        if (file != null) {
            Path path = Paths.get(file);
            String text = Files.exists(path) ? new String(Files.readAllBytes(path), StandardCharsets.UTF_8) : "";
            collections = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        }
        return collections;
    }

    private static Map<String, Object> toMap(JSONObject fields) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values come back as org.json holds them (JSONObject, JSONArray, JSONObject.NULL,
            // Integer for small whole numbers), where Firestore gives Map, List, null and Long.
            map.put(key, fields.get(key));
        }
        return map;
    }
}
