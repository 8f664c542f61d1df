package com.easemob.easeui.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson adapter for the server's dates, registered for Date: they come as epoch milliseconds or
 * as "yyyy-MM-dd HH:mm:ss" text and are read as a java.sql.Timestamp; they are written as epoch
 * milliseconds.
 */
public class TimestampTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("The date should be a number or a string: " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Timestamp(primitive.getAsLong());
        }
        String text = primitive.getAsString().trim();
        if (text.matches("-?\\d+")) {
            return new Timestamp(Long.parseLong(text));
        }
        try {
            // A new formatter per call, because SimpleDateFormat is not thread-safe.
            return new Timestamp(new SimpleDateFormat(FORMAT).parse(text).getTime());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
