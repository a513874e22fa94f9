// Stand-in for the Parse SDK's object: saving keeps it in memory under its class name.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
    private static final Map<String, List<ParseObject>> saved = new HashMap<String, List<ParseObject>>();

    private final String className;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** The objects saved so far under this class name. */
    public static synchronized List<ParseObject> getSaved(String className) {
        List<ParseObject> list = saved.get(className);
        return list == null ? new ArrayList<ParseObject>() : new ArrayList<ParseObject>(list);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * Keeps the object in memory and calls back at once, unlike the SDK's asynchronous server
     * save.
     */
    public void saveInBackground(SaveCallback callback) {
        synchronized (ParseObject.class) {
            if (!saved.containsKey(className)) saved.put(className, new ArrayList<ParseObject>());
            if (!saved.get(className).contains(this)) saved.get(className).add(this);
        }
        if (callback != null) callback.done(null);
    }

    /**
     * Saves at once instead of queuing.
     */
    public void saveEventually() {
        saveInBackground();
    }
}
