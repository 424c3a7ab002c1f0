/*
 * Shared Jackson wrapper: one eagerly created instance holds an ObjectMapper set to ignore unknown
 * properties and to leave out null fields and null map values. The parse and write helpers log and
 * return null on empty input or on any error, so a null result cannot tell bad JSON from no input.
 */
package com.valrabex.wms.android.util;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class JsonUtils {

  private static final JsonUtils INSTANCE = new JsonUtils();

  /**
   * The mapper field is declared last but initialized before this constructor body runs, so it is
   * already non-null here.
   */
  private JsonUtils() {
    mapper.registerModule(new SimpleModule());
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
  }

  /**
   * A TypeReference keeps generic element types, such as a list of a model class, that a plain
   * Class cannot express.
   */
  public static <T> T parseJson(String json, TypeReference<T> typeRef) {
    if (StringUtils.isEmpty(json)) {
      return null;
    } else {
      try {
        return INSTANCE.mapper.readValue(json, typeRef);
      } catch (Exception e) {
        Log.e("com.valrabex.wms.android", "readValue error: " + e.toString());
        return null;
      }
    }
  }

  public static <T> T parseJson(String json, Class<T> clazz) {
    if (StringUtils.isEmpty(json)) {
      return null;
    } else {
      try {
        return INSTANCE.mapper.readValue(json, clazz);
      } catch (Exception e) {
        Log.e("com.valrabex.wms.android", "readValue error: " + e.toString());
        return null;
      }
    }
  }

  public static String toJson(Object object) {
    if (object == null) {
      return null;
    } else {
      try {
        return INSTANCE.mapper.writeValueAsString(object);
      } catch (Exception e) {
        Log.e("com.valrabex.wms.android", "writeValueAsString error: " + e.toString());
        return null;
      }
    }
  }

  private ObjectMapper mapper = new ObjectMapper();
}
