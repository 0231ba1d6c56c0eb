/*
 * Builds a LearningObject from one JSON object field by field, passing each key that is not JSON
 * null to the matching setter; a null key leaves that field as the new object had it. Scalars are
 * read as strings, ints, doubles or booleans, while locales, thumbnail, author, contentURIs and
 * scormData are stored whole as JSON text. The nested theme and folder objects are each reduced to
 * one value. Each key is handled on its own, so the order of the blocks has no effect on the
 * result.
 */
package com.mellarix.learn.network.serializers;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Theme;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LearningObjectDeserializer implements JsonDeserializer<LearningObject>{

    public LearningObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LearningObject lo = new LearningObject();
        // Every key read with a bare get must be present, possibly as JSON null, because get
        // returns Java null for an absent key and isJsonNull would then throw; only theme,
        // contentURIs and scormData are also checked for absence. A json that is not an object
        // makes getAsJsonObject throw.
        JsonObject jsonObject = json.getAsJsonObject();

        if (!jsonObject.get("id").isJsonNull()) {
            int uid = jsonObject.get("id").getAsInt();
            lo.setUid(uid);
        }

        if (!jsonObject.get("loId").isJsonNull()) {
            int loID = jsonObject.get("loId").getAsInt();
            lo.setLearningObjectID(loID);
        }

        if (!jsonObject.get("guid").isJsonNull()) {
            String guid = jsonObject.get("guid").getAsString();
            lo.setGuid(guid);
        }

        if (!jsonObject.get("title").isJsonNull()) {
            String title = jsonObject.get("title").getAsString();
            lo.setTitle(title);
        }

        if (!jsonObject.get("code").isJsonNull()) {
            String code = jsonObject.get("code").getAsString();
            lo.setCode(code);
        }

        // Get a single locale of the learning object if we have one in the json response
        if (! jsonObject.get("locale").isJsonNull()) {
            // locale and locales are read independently, so a response carrying both sets both
            // fields.
            String locale = jsonObject.get("locale").getAsString();
            lo.setLocale(locale);
        }

        // Get every locale of the learning object if we have an array of locales in the json response
        if (! jsonObject.get("locales").isJsonNull()) {
            // The value must be a JSON array or getAsJsonArray throws; it is stored as its JSON
            // text, so the array of en and fr becomes the 11-character string ["en","fr"].
            JsonArray locales = jsonObject.get("locales").getAsJsonArray();
            lo.setLocales(locales.toString());
        }

        if (!jsonObject.get("thumbnail").isJsonNull()) {
            JsonObject thumbnails = jsonObject.get("thumbnail").getAsJsonObject();
            // The thumbnail object is kept whole as JSON text instead of being split into separate
            // URLs.
            lo.setPictureURLs(thumbnails.toString());
        }

        if (!jsonObject.get("type").isJsonNull()) {
            String type = jsonObject.get("type").getAsString();
            lo.setLearningObjectType(type);
        }

        if (!jsonObject.get("author").isJsonNull()) {
            // Uses toString, not getAsString, so the stored text is the JSON form of the element:
            // an object is kept as its JSON text and a plain string would keep its quotes. The
            // author is not passed through AuthorDeserializer here.
            String author = jsonObject.get("author").toString();
            lo.setAuthor(author);
        }

        if (!jsonObject.get("duration").isJsonNull()) {
            int duration = jsonObject.get("duration").getAsInt();
            lo.setDuration(duration);
        }

        // Unlike most keys, theme may be absent altogether. A Theme is attached whenever theme is
        // a non-null object holding a theme key, even if that inner name is null, in which case
        // the Theme has no name set.
        if (jsonObject.get("theme") != null && !jsonObject.get("theme").isJsonNull()) {
            Theme theme = new Theme();
            JsonObject	themeJson = jsonObject.get("theme").getAsJsonObject();
            if (!themeJson.get("theme").isJsonNull()) {
                String name = themeJson.get("theme").getAsString();
                theme.setName(name);
            }
            lo.setTheme(theme);
        }

        if (!jsonObject.get("summary").isJsonNull()) {
            String summary = jsonObject.get("summary").getAsString();
            lo.setSummary(summary);
        }

        if (!jsonObject.get("learningPoints").isJsonNull()) {
            String learningPoints = jsonObject.get("learningPoints").getAsString();
            lo.setLearningPoints(learningPoints);
        }

        if (!jsonObject.get("includedInLO").isJsonNull()) {
            String includedInLo = jsonObject.get("includedInLO").getAsString();
            lo.setIncludedInLearningObject(includedInLo);
        }

        if (!jsonObject.get("targetAudience").isJsonNull()) {
            String targetAudience = jsonObject.get("targetAudience").getAsString();
            lo.setTargetAudience(targetAudience);
        }

        if (!jsonObject.get("level").isJsonNull()) {
            String level = jsonObject.get("level").getAsString();
            lo.setLevel(level);
        }

        // rate and totalRate are read as doubles, so an integral value such as 4 becomes 4.0.
        if (!jsonObject.get("rate").isJsonNull()) {
            double rate = jsonObject.get("rate").getAsDouble();
            lo.setRate(rate);
        }

        if (!jsonObject.get("totalRate").isJsonNull()) {
            double totalRate = jsonObject.get("totalRate").getAsDouble();
            lo.setTotalRate(totalRate);
        }

        if (!jsonObject.get("views").isJsonNull()) {
            int views = jsonObject.get("views").getAsInt();
            lo.setViews(views);
        }

        if (!jsonObject.get("runtime").isJsonNull()) {
            String runtime = jsonObject.get("runtime").getAsString();
            lo.setRuntime(runtime);
        }

        // isMobile, isDownloadable and isMandatory are read with getAsBoolean, unlike isFavourite.
        if (!jsonObject.get("isMobile").isJsonNull()) {
            boolean isMobile = jsonObject.get("isMobile").getAsBoolean();
            lo.setIsMobile(isMobile);
        }

        if (!jsonObject.get("isDownloadable").isJsonNull()) {
            boolean isDownloadable = jsonObject.get("isDownloadable").getAsBoolean();
            lo.setIsDownloadable(isDownloadable);
        }

        if (!jsonObject.get("isFavourite").isJsonNull()) {
            // This flag is read as a number: only 1 maps to true, so 0, 2 or -1 all give false.
            int isFavouriteInt = jsonObject.get("isFavourite").getAsInt();
            boolean isFavourite = (isFavouriteInt == 1);
            lo.setIsFavorite(isFavourite);
        }

        if (!jsonObject.get("modificationDate").isJsonNull()) {
            // modificationDate and launchDate are kept as the strings received, with no parsing.
            String modificationDate = jsonObject.get("modificationDate").getAsString();
            lo.setModificationDate(modificationDate);
        }

        if (!jsonObject.get("launchDate").isJsonNull()) {
            String launchDate = jsonObject.get("launchDate").getAsString();
            lo.setLaunchDate(launchDate);
        }

        if (!jsonObject.get("progression").isJsonNull()) {
            int progression = jsonObject.get("progression").getAsInt();
            lo.setProgression(progression);
        }

        if (!jsonObject.get("trackingId").isJsonNull()) {
            int trackingID = jsonObject.get("trackingId").getAsInt();
            lo.setTrackingID(trackingID);
        }

        if (!jsonObject.get("registrationGuid").isJsonNull()) {
            String regGUID = jsonObject.get("registrationGuid").getAsString();
            lo.setRegistrationGuid(regGUID);
        }

        if (!jsonObject.get("trainingGuid").isJsonNull()) {
            String trainingGUID = jsonObject.get("trainingGuid").getAsString();
            // Only the training and session guids are stored, as strings, through setTraining and
            // setTrainingSession.
            lo.setTraining(trainingGUID);
        }

        if (!jsonObject.get("sessionGuid").isJsonNull()) {
            String sessionGUID = jsonObject.get("sessionGuid").getAsString();
            lo.setTrainingSession(sessionGUID);
        }

        if (!jsonObject.get("isMandatory").isJsonNull()) {
            boolean isMandatory = jsonObject.get("isMandatory").getAsBoolean();
            lo.setIsMandatory(isMandatory);
        }

        if (!jsonObject.get("folder").isJsonNull()) {
            // When folder is not null it must be an object that holds a folderId key; only that id
            // is kept, and a null folderId leaves it unset.
            JsonObject	folderJson = jsonObject.get("folder").getAsJsonObject();
            if (!folderJson.get("folderId").isJsonNull()) {
                int folderId = folderJson.get("folderId").getAsInt();
                lo.setFolderId(folderId);
            }
        }

        if (!jsonObject.get("sortOrder").isJsonNull()) {
            int sortOrder = jsonObject.get("sortOrder").getAsInt();
            lo.setSortOrder(sortOrder);
        }

        if (jsonObject.get("contentURIs") != null && !jsonObject.get("contentURIs").isJsonNull()) {
            // contentURIs and scormData may be absent; when present they must be objects and are
            // stored as their JSON text.
            JsonObject	contentURIs = jsonObject.get("contentURIs").getAsJsonObject();
            lo.setContentURIs(contentURIs.toString());
        }

        if (jsonObject.get("scormData") != null && !jsonObject.get("scormData").isJsonNull()) {
            JsonObject	scorm = jsonObject.get("scormData").getAsJsonObject();
            lo.setScormData(scorm.toString());
        }

        return lo;
    }

}
