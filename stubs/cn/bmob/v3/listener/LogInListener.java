// Stand-in for Bmob's LogInListener (cn.bmob.v3, not served): receives the signed-in user, or the error,
// on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {

    public abstract void done(T result, BmobException e);
}
