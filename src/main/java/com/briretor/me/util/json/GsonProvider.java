package com.briretor.me.util.json;

import com.google.a.k;
import com.google.a.r;

public class GsonProvider {
    private static k gson;

    /**
     * Built on first call and reused afterwards.
     */
    public static k getGson() {
        if(gson == null) {
            gson = new r()
                    .b()
                    .c();
        }
        return gson;
    }
}
