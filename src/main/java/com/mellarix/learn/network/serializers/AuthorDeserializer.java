/*
 * Builds an Author from a JSON object by hand, reading each key and skipping any whose value is
 * JSON null. The uid comes from "login", falling back to "name", so for
 * {"login":null,"name":"Doe"} both uid and lastname become "Doe".
 */
package com.mellarix.learn.network.serializers;

import com.mellarix.learn.data.model.Author;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AuthorDeserializer implements JsonDeserializer<Author> {

    public Author deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Author author = new Author();
        // The login, name, firstname and normalPictureUrl keys must all exist, possibly as null:
        // get returns Java null for an absent key, and the isJsonNull call on it would then throw.
        JsonObject jsonObject = json.getAsJsonObject();

        if (!jsonObject.get("login").isJsonNull()) {
            String uid = jsonObject.get("login").getAsString();
            author.setUid(uid);
        }
        else if (!jsonObject.get("name").isJsonNull()) {
            String uid = jsonObject.get("name").getAsString();
            author.setUid(uid);
        }

        // Read again here so that name fills lastname even when login has already given the uid.
        if (!jsonObject.get("name").isJsonNull()) {
            String lastname = jsonObject.get("name").getAsString();
            author.setLastname(lastname);
        }

        if (!jsonObject.get("firstname").isJsonNull()) {
            String firstname = jsonObject.get("firstname").getAsString();
            author.setFirstname(firstname);
        }

        if (!jsonObject.get("normalPictureUrl").isJsonNull()) {
            String  pictureURL = jsonObject.get("normalPictureUrl").getAsString();
            author.setPictureURL(pictureURL);
        }

        return author;
    }
}
