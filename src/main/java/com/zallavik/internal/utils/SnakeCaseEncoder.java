/*
 * Encodes a request object as Feign query parameters by reflecting over its declared fields.
 * Static, transient and null fields are skipped. Each parameter is named from SerializeAs or from
 * Gson's snake_case rule.
 */
package com.zallavik.internal.utils;

import com.google.gson.FieldNamingPolicy;
import com.zallavik.model.exceptions.ZallaVikException;

import feign.QueryMapEncoder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the set fields of a request object into query parameters.
 */
public class SnakeCaseEncoder implements QueryMapEncoder {

    @Override
    public Map<String, Object> encode(Object object) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Only fields declared on the object's own class are read, not inherited ones, and
        // getDeclaredFields guarantees no order.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    SerializeAs serializeAs = field.getAnnotation(SerializeAs.class);
                    // For example, a field orderStoreId with no SerializeAs value becomes
                    // order_store_id.
                    String name = serializeAs != null && !serializeAs.value().isEmpty() ? serializeAs.value()
                            : FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
                    params.put(name, value);
                }
            } catch (IllegalAccessException e) {
                throw new ZallaVikException(e);
            }
        }
        return params;
    }
}
