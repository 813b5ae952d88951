// Stand-in for Bmob's CountListener (cn.bmob.v3, not served): receives the number of rows a query
// matches, or the error, on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CountListener {

    public abstract void done(Integer count, BmobException e);
}
