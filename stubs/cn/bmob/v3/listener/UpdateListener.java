// Stand-in for Bmob's UpdateListener (cn.bmob.v3, not served): told on the main thread whether an
// update was stored (e == null) or why not.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

    public abstract void done(BmobException e);
}
