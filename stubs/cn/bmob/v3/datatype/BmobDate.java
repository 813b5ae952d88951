// Stand-in for Bmob's BmobDate (cn.bmob.v3, not served): a date a query compares with, sent to the
// stand-in server as {"__type":"Date","iso":"yyyy-MM-dd HH:mm:ss"}.
package cn.bmob.v3.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BmobDate {

    private final Date date;

    public BmobDate(Date date) {
        this.date = date;
    }

    /** The date as "yyyy-MM-dd HH:mm:ss", the form of createdAt and updatedAt. */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
