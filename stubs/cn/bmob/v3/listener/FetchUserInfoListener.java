// Stand-in for Bmob's FetchUserInfoListener (cn.bmob.v3, not served): receives the current user fetched again from the server, or the error,
// on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class FetchUserInfoListener<T> {

    public abstract void done(T result, BmobException e);
}
