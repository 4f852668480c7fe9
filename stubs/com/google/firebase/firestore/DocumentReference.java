/*
 * Part of the small working replacement of Cloud Firestore: see FirebaseFirestore. set replaces
 * the document; update changes only the given fields and fails when the document does not exist.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

import org.json.JSONObject;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return db.get(collection, id);
    }

    public Task<Void> set(Map<String, Object> data) {
        return db.change(collection, documents -> documents.put(id, new JSONObject(data)));
    }

    public Task<Void> update(Map<String, Object> data) {
        return db.change(collection, documents -> {
            JSONObject fields = documents.optJSONObject(id);
            if (fields == null) {
                throw new Exception("NOT_FOUND: no document " + collection + "/" + id);
            }
            for (Map.Entry<String, Object> field : data.entrySet()) {
                fields.put(field.getKey(), field.getValue());
            }
        });
    }
}
