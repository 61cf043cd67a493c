/*
 * Stand-in for the 7moor customer-service SDK's bundled Gson com.moor.imkf.gson.reflect.TypeToken
 * (vendor AAR, not served): an anonymous subclass captures its type argument.
 */
package com.moor.imkf.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
