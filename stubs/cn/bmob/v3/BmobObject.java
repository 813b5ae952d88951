// Stand-in for Bmob's BmobObject (cn.bmob.v3, not served): a row of a table on the local
// stand-in server. Its columns are the subclass's own fields (a null field, or a number or boolean
// field left at 0 / false, is not sent) and the values given to setValue; its table is the one set
// with setTableName, else the class's simple name.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BmobObject {

    private String tableName;
    private String objectId;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName != null ? tableName : getClass().getSimpleName();
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    /** The columns to send: the subclass's fields, then the setValue values. */
    JSONObject data() throws Exception {
        JSONObject data = new JSONObject();
        for (Class<?> c = getClass(); c != null && !c.getName().startsWith("cn.bmob.v3."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                boolean unset = value == null
                        || (field.getType().isPrimitive() && (Boolean.FALSE.equals(value)
                        || (value instanceof Number && ((Number) value).doubleValue() == 0)));
                if (!unset && !data.has(field.getName())) {
                    data.put(field.getName(), BmobClient.toJson(value));
                }
            }
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            data.put(e.getKey(), BmobClient.toJson(e.getValue()));
        }
        return data;
    }

    /** Stores a new row; the listener gets its objectId, which this object then holds. */
    public void save(final SaveListener<String> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("table", getTableName());
            body.put("data", data());
        } catch (Exception e) {
            BmobClient.fail(answer(listener), new BmobException(9015, e.toString()));
            return;
        }
        BmobClient.request("save", body, answer(listener));
    }

    private BmobClient.Answer<String> answer(final SaveListener<String> listener) {
        return new BmobClient.Answer<String>() {
            @Override
            String parse(JSONObject answer) throws Exception {
                objectId = answer.getString("objectId");
                return objectId;
            }

            @Override
            void done(String value, BmobException e) {
                listener.done(value, e);
            }
        };
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    /** Changes only the columns this object sends, of the row objectId. */
    public void update(String objectId, final UpdateListener listener) {
        final JSONObject body = new JSONObject();
        BmobClient.Answer<Object> answer = new BmobClient.Answer<Object>() {
            @Override
            Object parse(JSONObject answer) throws Exception {
                updated(body.getString("objectId"), body.getJSONObject("data"));
                return answer;
            }

            @Override
            void done(Object value, BmobException e) {
                listener.done(e);
            }
        };
        if (objectId == null || objectId.isEmpty()) {
            BmobClient.fail(answer, new BmobException(104, "objectId is empty"));
            return;
        }
        try {
            body.put("table", getTableName());
            body.put("objectId", objectId);
            body.put("data", data());
        } catch (Exception e) {
            BmobClient.fail(answer, new BmobException(9015, e.toString()));
            return;
        }
        BmobClient.request("update", body, answer);
    }

    /** Called on the main thread after the server stored an update. */
    void updated(String objectId, JSONObject data) throws Exception {
    }
}
