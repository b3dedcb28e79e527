/*
 * Builds a Gson that renames fields such as productName to product_name and handles ZonedDateTime
 * and LocalDate through one text adapter that uses toString and parse.
 */
package com.zallavik;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.function.Function;

/**
 * The JSON form of the Management API: snake_case names and ISO-8601 dates.
 */
public final class JsonSerialization {

    private JsonSerialization() {}

    public static Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ZonedDateTime.class, isoAdapter(ZonedDateTime::parse))
                .registerTypeAdapter(LocalDate.class, isoAdapter(LocalDate::parse))
                .create();
    }

    private static <T> TypeAdapter<T> isoAdapter(Function<String, T> parse) {
        // nullSafe lets JSON null read as null and a null value write as JSON null, so neither
        // toString nor parse ever sees null.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                out.value(value.toString());
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A malformed string makes ZonedDateTime.parse or LocalDate.parse throw
                // DateTimeParseException.
                return parse.apply(in.nextString());
            }
        }.nullSafe();
    }
}
