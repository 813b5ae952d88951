// Stand-in for Bmob's SaveListener (cn.bmob.v3, not served): receives a saved object's objectId, or the error,
// on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
