/*
 * Stand-in for the copy of Gson that the 7moor customer-service SDK bundles as com.moor.imkf.gson
 * (vendor AAR, not served): the same parsing, done by the served com.google.gson.Gson.
 */
package com.moor.imkf.gson;

import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
