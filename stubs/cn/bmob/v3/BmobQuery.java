// Stand-in for Bmob's BmobQuery (cn.bmob.v3, not served): the conditions, order, paging and
// grouping of a query, evaluated by the local stand-in server on its table (the one given to the
// constructor, else the simple name of the class given to findStatistics / count). Rows come back
// as org.json objects.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BmobQuery<T> {

    private String table;
    /** field -> {operator: value}, the operators of the stand-in server ($eq, $lt, ...). */
    private final JSONObject where = new JSONObject();
    private final List<BmobQuery<T>> ors = new ArrayList<>();
    private String order;
    private Integer limit;
    private Integer skip;
    private Integer page;
    private String groupby;
    private boolean groupCount;

    public BmobQuery() {
    }

    public BmobQuery(String table) {
        this.table = table;
    }

    /** Conditions are added and read under one lock: the app adds to queries on one thread while another ORs them. */
    private BmobQuery<T> where(String key, String operator, Object value) {
        synchronized (BmobQuery.class) {
            try {
                JSONObject conditions = where.optJSONObject(key);
                if (conditions == null) {
                    conditions = new JSONObject();
                    where.put(key, conditions);
                }
                conditions.put(operator, BmobClient.toJson(value));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        return where(key, "$eq", value);
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        return where(key, "$ne", value);
    }

    public BmobQuery<T> addWhereGreaterThan(String key, Object value) {
        return where(key, "$gt", value);
    }

    public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object value) {
        return where(key, "$gte", value);
    }

    public BmobQuery<T> addWhereLessThan(String key, Object value) {
        return where(key, "$lt", value);
    }

    public BmobQuery<T> addWhereLessThanOrEqualTo(String key, Object value) {
        return where(key, "$lte", value);
    }

    public BmobQuery<T> addWhereDoesNotExists(String key) {
        return where(key, "$exists", false);
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        return where(key, "$in", values);
    }

    public BmobQuery<T> addWhereStartsWith(String key, String prefix) {
        return where(key, "$startsWith", prefix);
    }

    /** Rows matching this query's conditions and any one of the given queries. */
    public BmobQuery<T> or(List<BmobQuery<T>> queries) {
        ors.clear();
        ors.addAll(queries);
        return this;
    }

    /** Comma-separated columns, "-" before one for descending, e.g. "-createdAt". */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /** Page (from 1) of pageSize rows. */
    public BmobQuery<T> setPage(int page, int pageSize) {
        this.page = page;
        this.limit = pageSize;
        return this;
    }

    public BmobQuery<T> groupby(String[] keys) {
        this.groupby = String.join(",", keys);
        return this;
    }

    public BmobQuery<T> setHasGroupCount(boolean hasGroupCount) {
        this.groupCount = hasGroupCount;
        return this;
    }

    private JSONObject whereJson() throws Exception {
        synchronized (BmobQuery.class) {
            JSONObject json = new JSONObject(where.toString());
            if (!ors.isEmpty()) {
                JSONArray list = new JSONArray();
                for (BmobQuery<T> query : ors) {
                    list.put(query.whereJson());
                }
                json.put("$or", list);
            }
            return json;
        }
    }

    private JSONObject body(Class<?> cls) throws Exception {
        JSONObject body = new JSONObject();
        if (table == null && cls == null) {
            throw new IllegalStateException("the query has no table");
        }
        body.put("table", table != null ? table : cls.getSimpleName());
        body.put("where", whereJson());
        if (order != null) {
            body.put("order", order);
        }
        if (limit != null) {
            body.put("limit", limit);
        }
        if (skip != null) {
            body.put("skip", skip);
        }
        if (page != null) {
            body.put("page", page);
        }
        return body;
    }

    private static BmobClient.Answer<JSONArray> rows(final QueryListener<JSONArray> listener) {
        return new BmobClient.Answer<JSONArray>() {
            @Override
            JSONArray parse(JSONObject answer) throws Exception {
                return answer.getJSONArray("results");
            }

            @Override
            void done(JSONArray value, BmobException e) {
                listener.done(value, e);
            }
        };
    }

    public void findObjectsByTable(QueryListener<JSONArray> listener) {
        try {
            BmobClient.request("find", body(null), rows(listener));
        } catch (Exception e) {
            BmobClient.fail(rows(listener), new BmobException(9015, e.toString()));
        }
    }

    /** One row per group of the groupby columns, with "_count" when setHasGroupCount(true). */
    public void findStatistics(Class<?> cls, QueryListener<JSONArray> listener) {
        try {
            JSONObject body = body(cls);
            if (groupby != null) {
                body.put("groupby", groupby);
            }
            body.put("groupcount", groupCount);
            BmobClient.request("find", body, rows(listener));
        } catch (Exception e) {
            BmobClient.fail(rows(listener), new BmobException(9015, e.toString()));
        }
    }

    public void count(Class<?> cls, final CountListener listener) {
        BmobClient.Answer<Integer> answer = new BmobClient.Answer<Integer>() {
            @Override
            Integer parse(JSONObject answer) throws Exception {
                return answer.getInt("count");
            }

            @Override
            void done(Integer value, BmobException e) {
                listener.done(value, e);
            }
        };
        try {
            JSONObject body = body(cls);
            body.put("count", true);
            BmobClient.request("find", body, answer);
        } catch (Exception e) {
            BmobClient.fail(answer, new BmobException(9015, e.toString()));
        }
    }
}
