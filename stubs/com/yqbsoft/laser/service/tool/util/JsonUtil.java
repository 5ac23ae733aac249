// Stand-in for the maker's JsonUtil (served by no registry): hands on to Jackson.
package com.yqbsoft.laser.service.tool.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

public class JsonUtil {

    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonUtil buildNormalBinder() {
        return new JsonUtil();
    }

    public static JsonUtil buildNonDefaultBinder() {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        return jsonUtil;
    }

    public <T> T getJsonToObject(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    @SneakyThrows
    public String toJson(Object object) {
        return mapper.writeValueAsString(object);
    }
}
