/*
 * Bridges game script and Cloud Firestore: each public method hops onto the GL thread, does one
 * Firestore read or write, and reports the outcome to script by evaluating an APKAPI callback
 * string. Documents are keyed by the id from GoogleLogin.getUseId(), or by a given key for the
 * CDKEY collection. Reads that find data store it in the static readInfo or readInfoCDKEY, which
 * script fetches through the getters after it receives the success notification. init must run
 * before any other method because every read and write dereferences db. The collections are users
 * for save text, db_id as a login marker, and CDKEY for key records.
 */
package org.cocos2dx.javascript.google;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.FMLog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GoogleDB {
    /**
     * Set only by init and null before that, so a read or save called earlier throws
     * NullPointerException inside the posted runnable.
     */
    private static FirebaseFirestore db;

    public static void init() {
        db = FirebaseFirestore.getInstance();
        FMLog.log("GoogleDB.init");
    }

    /**
     * Last msg string read by readData; it starts empty and is overwritten only when a document
     * with a msg key is found, so a later missing document or failed read leaves the earlier value
     * in place.
     */
    private static String readInfo="";
    /**
     * JSON text of the last CDKEY document that readCDKData found; it stays unchanged when the key
     * does not exist or the read fails.
     */
    private static String readInfoCDKEY="";

    public static String getReadInfo() {
        return readInfo;
    }
    public static String getReadInfoCDKEY() {
        return readInfoCDKEY;
    }

    /**
     * Logs, then posts the script call APKAPI.listenerAdGoogle(name, info) to the GL thread so
     * that it runs there and not on the thread the Firestore callback arrived on. JSONObject.quote
     * wraps each argument in double quotes and escapes quotes and backslashes, so an info value
     * like a"b cannot break the evaluated expression.
     */
    public static void listener_db(final String name,final String info){
        FMLog.log("GoogleDB.listener_db(\"" + name + "\",\"" + info + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerAdGoogle(" + JSONObject.quote(name) + "," + JSONObject.quote(info) + ");");
            }
        });
    }
    /**
     * Emits exactly the same script call as listener_db; only the log prefix differs, so script
     * tells login replies apart by the name argument alone.
     */
    public static void listener_db_login(final String name,final String info){
        FMLog.log("GoogleDB.listener_db_login(\"" + name + "\",\"" + info + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerAdGoogle(" + JSONObject.quote(name) + "," + JSONObject.quote(info) + ");");
            }
        });
    }

    /**
     * Same pattern, but it targets APKAPI.listenerCDKEYGoogle and passes the key as a third quoted
     * argument so script can match the reply to its request.
     */
    public static void listener_db_CDKEY(final String name,final String info,final String cdkey){
        FMLog.log("GoogleDB.listenerCDKEYGoogle(\"" + name + "\",\"" + info + "\");");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("APKAPI.listenerCDKEYGoogle(" + JSONObject.quote(name) + "," + JSONObject.quote(info) + "," + JSONObject.quote(cdkey) + ");");
            }
        });
    }

    /**
     * Looks up the CDKEY document whose id is the key and replies "ok" after storing it as JSON in
     * readInfoCDKEY. It replies "not_exist" both when no document exists and when the get fails,
     * so script sees one status for a missing key and for a network error. info is always empty;
     * the data is read back with getReadInfoCDKEY.
     */
    public static void readCDKData(final String cdkey) {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DocumentReference docRef = db.collection("CDKEY").document(cdkey);

                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                FMLog.log("readCDKData data: " + document.getData());

                                // 整个文档转为 JSON 字符串
                                Map<String, Object> data = document.getData();
                                // JSONObject(Map) turns the field map into JSON; for example a
                                // field userId="u1" becomes {"userId":"u1"}.
                                readInfoCDKEY = new JSONObject(data).toString();
                                FMLog.log("readCDKData finish:"+readInfoCDKEY);
                                listener_db_CDKEY("ok","",cdkey);
                            } else {
                                FMLog.log("readCDKData No such document,远端无记录");
                                listener_db_CDKEY("not_exist","",cdkey);
                            }
                        } else {
                            FMLog.log("readCDKData get failed with " + task.getException());
                            listener_db_CDKEY("not_exist","",cdkey);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks a key as used by writing the current user id into its userId field. update changes
     * only that field and fails when the document does not exist, so an unknown key just produces
     * a log line; no script callback is sent in either case.
     */
    public static void saveCDKData(final String cdkey) {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String useId = GoogleLogin.getUseId();
                FMLog.log("saveData:" + useId);

                DocumentReference docRef = db.collection("CDKEY").document(cdkey);
                Map<String, Object> updates = new HashMap<>();
                updates.put("userId",useId);

                docRef.update(updates)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                FMLog.log("saveCDKData 写入成功");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                FMLog.log("saveCDKData Error writing document"+e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Replaces the user's document in users with a single msg field holding info; set without
     * merge options drops any other fields. Script learns the outcome through "saveDataFinish" or
     * "saveDataError".
     */
    public static void saveData(final String info) {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> dataBase = new HashMap<>();
                dataBase.put("msg", info);
                FMLog.log("存档内容:" + info);
                String useId = GoogleLogin.getUseId();
                FMLog.log("saveData:" + useId);
                db.collection("users").document(useId).set(dataBase)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                FMLog.log("saveData 写入成功");
                                listener_db("saveDataFinish","");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                FMLog.log("saveData Error writing document"+e.getMessage());
                                listener_db("saveDataError","");
                            }
                        });
            }
        });
    }

    /**
     * Reads users/<user id> and replies "readDataFinish","ok" after storing msg in readInfo. It
     * replies "readDataFinish","" when the document or its msg key is absent, and
     * "readDataError","" when the get itself fails. Script should call getReadInfo only after the
     * "ok" reply.
     */
    public static void readData() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String useId = GoogleLogin.getUseId();
                FMLog.log("readData:" + useId);

                DocumentReference docRef = db.collection("users").document(useId);

                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                FMLog.log("readData data: " + document.getData());

                                // 查找 msg key 的值
                                Map<String, Object> data = document.getData();
                                if (data.containsKey("msg")) {
                                    // The cast expects msg to hold a string, as saveData writes
                                    // it.
                                    String msgValue = (String) data.get("msg");
                                    readInfo = msgValue;
                                    FMLog.log("找到了 msg key：" + msgValue);
                                    listener_db("readDataFinish","ok");
                                } else {
                                    FMLog.log("没有找到 msg key");
                                    listener_db("readDataFinish","");
                                }
                            } else {
                                FMLog.log("readData No such document,远端无记录");
                                listener_db("readDataFinish","");
                            }
                        } else {
                            FMLog.log("readData get failed with " + task.getException());
                            listener_db("readDataError","");
                        }
                    }
                });
            }
        });
    }


    /**
     * Writes {msg: true} to db_id/<user id>; readDataLogin checks only whether this document
     * exists. The result is only logged.
     */
    public static void saveDataLogin() {
        FMLog.log("登录写入--");
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> dataBase = new HashMap<>();
                dataBase.put("msg", true);
                String useId = GoogleLogin.getUseId();
                FMLog.log("saveData:" + useId);
                db.collection("db_id").document(useId).set(dataBase)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                FMLog.log("login saveData 写入成功");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                FMLog.log("login saveData Error writing document"+e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Replies "loginReadDataFinish" with "yes" or "no" depending on whether the db_id marker
     * exists, so a user with no marker gets "no". It replies "loginReadDataError" when the read
     * fails.
     */
    public static void readDataLogin() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String useId = GoogleLogin.getUseId();
                FMLog.log("readData:" + useId);

                DocumentReference docRef = db.collection("db_id").document(useId);

                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                listener_db_login("loginReadDataFinish","yes");
                            } else {
                                listener_db_login("loginReadDataFinish", "no");
                            }
                        } else {
                            FMLog.log("readData get failed with " + task.getException());
                            listener_db_login("loginReadDataError","");
                        }
                    }
                });
            }
        });
    }

}
