// Stand-in for Bmob's QueryListener (cn.bmob.v3, not served): receives a query's answer (rows, or a statistics list), or the error,
// on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {

    public abstract void done(T result, BmobException e);
}
