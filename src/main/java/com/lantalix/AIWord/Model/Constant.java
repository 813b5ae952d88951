/*
 * Supplies fixed palette colours as ARGB ints, parsed from hex on every call, and a shortcut that
 * looks up a string resource by id.
 */
package com.lantalix.AIWord.Model;

import android.content.Context;
import android.graphics.Color;

public class Constant {

    public static int BLUE()   {return Color.parseColor("#4C84EE");}
    public static int YELLOW() {return Color.parseColor("#FCEFBB");}
    public static int RED()    {return Color.parseColor("#F46263");}
    public static int BLACK()  {return Color.parseColor("#1A1A1A");}
    public static int GREEN()  {return Color.parseColor("#52B24D");}

    public static String Localize(Context context, int id) {
        return context.getString(id);
    }
}
