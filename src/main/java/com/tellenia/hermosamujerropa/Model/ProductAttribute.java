/*
 * Holds one attribute name and supplies a Gson deserializer that accepts the name either as a JSON
 * string or as an object keyed by language code. Only a Gson instance that has this deserializer
 * registered reads the object form.
 */
package com.tellenia.hermosamujerropa.Model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellenia.hermosamujerropa.ImpulsoApplication;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * An attribute name of a product, such as "Color".
 */
public class ProductAttribute implements Serializable {

    private String name;

    public ProductAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The backend sends each attribute either as a plain name or as its names by language, e.g.
     * {"es": "Talle", "en": "Size"}; the latter gives the name in the app's language.
     */
    public static class ProductAttributeDeserializer implements JsonDeserializer<ProductAttribute> {
        @Override
        public ProductAttribute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json.isJsonObject()) {
                // The key is the app language in lower case, so "ES" looks up "es"; a missing key
                // gives null instead of an element.
                JsonElement name = ((JsonObject) json).get(ImpulsoApplication.getLanguage().toLowerCase());
                // A language missing from the object gives an attribute with a null name instead
                // of a failure.
                return new ProductAttribute(name == null ? null : name.getAsString());
            }
            // Any other element is read with getAsString, so a JSON number comes back as its text.
            return new ProductAttribute(json.getAsString());
        }
    }
}
