package com.talletia.rs.util;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;

/**
 * Resources named in data (a workspace tool stores the names of its icon and title).
 */
public class ResourceUtil2 {

    private static int id(Class<?> type, String name) {
        if (name == null) {
            return 0;
        }
        try {
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 when there is no drawable of that name. */
    public static int getDrawableId(String name) {
        return id(R.drawable.class, name);
    }

    /** 0 when there is no string of that name. */
    public static int getStringId(String name) {
        return id(R.string.class, name);
    }

    /** The string of that name, or the name itself when there is none. */
    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? name : RsApplicationLike.getContext().getString(id);
    }
}
