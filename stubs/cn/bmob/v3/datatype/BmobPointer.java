// Stand-in for Bmob's BmobPointer (cn.bmob.v3, not served): a reference to a row of another table,
// sent to the stand-in server as {"__type":"Pointer","className":...,"objectId":...}.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

public class BmobPointer {

    private final String className;
    private final String objectId;

    public BmobPointer(BmobObject object) {
        this.className = object.getTableName();
        this.objectId = object.getObjectId();
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }
}
