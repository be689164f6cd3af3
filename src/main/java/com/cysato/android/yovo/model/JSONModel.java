/*
 * Gives models Jackson conversion to and from org.json objects, arrays and files through one
 * shared ObjectMapper. Each conversion goes through a string, and every failure is printed and
 * swallowed, so callers get null or no file instead of an exception.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONModel implements Serializable {

    /**
     * Created lazily on first use without locking, and shared by all subclasses.
     */
    private static ObjectMapper sObjectMapper;

    protected static ObjectMapper getObjectMapper() {
        if (sObjectMapper == null) {
            sObjectMapper = new ObjectMapper();
            // Lets a single JSON value fill a List field as a one-element list.
            sObjectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        }
        return sObjectMapper;
    }

    public static <T> T fromObject(JSONObject jsonObj, Class<T> type) {
        // Stays null when parsing fails, so callers must check the result.
        T model = null;
        try {
            model = getObjectMapper().readValue(jsonObj.toString(), type);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static <T> ArrayList<T> fromArray(JSONArray jsonArray, Class<T> modelClass) {
        final CollectionType type = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, modelClass);
        ArrayList<T> objectList = null;
        try {
            objectList = getObjectMapper().readValue(jsonArray.toString(), type);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return objectList;
    }

    public JSONObject asJSON() {
        JSONObject newObject = null;
        try {
            String objectString = getObjectMapper().writeValueAsString(this);
            // Reparses the mapper's string output, and a failure at either step returns null.
            newObject = new JSONObject(objectString);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return newObject;
    }

    public void writeToFile(File file) {
        try {
            getObjectMapper().writeValue(file, this);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
