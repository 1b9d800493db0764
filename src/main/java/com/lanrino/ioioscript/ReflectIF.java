/*
 * An IBase implementation whose constructor and SetId keep no state.
 */
package com.lanrino.ioioscript;

import android.content.Context;

public class ReflectIF implements IBase {

    public ReflectIF(Context context, String name) {

        name = name.toLowerCase();
    }

    @Override
    public void SetId(String id) {

    }


}
