package com.torbelor.presentation;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.torbelor.model.User;

import java.lang.reflect.Type;

/**
 * Reads the getUser answer, {"errorcode": "0", "message": {user fields}}. Any other error code
 * (a wrong user name or password) gives a User without a userID.
 */
public class UserDeserializer implements JsonDeserializer<User> {

	@Override
	public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		JsonObject answer = json.getAsJsonObject();
		JsonElement message = answer.get("message");
		if (!"0".equals(answer.get("errorcode").getAsString()) || !message.isJsonObject()) {
			return new User();
		}
		return new Gson().fromJson(message, User.class);
	}
}
