/*
 * Declares Retrofit form-encoded POST endpoints. Each method sends its arguments as named form
 * fields and hands the parsed reply to the Callback asynchronously rather than returning it.
 * getUser sends credentials plus device and version details and expects a User, while checkUser
 * sends a user id with the same details and expects a JSONObject.
 */
package com.torbelor.webservice;

import com.torbelor.model.User;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ServerInterface {

	@FormUrlEncoded
	@POST("/api/getUser.php")
	public void getUser(@Field("username") String username, @Field("password") String password, @Field("platform") String platform, @Field("app") String app, @Field("AppVersion") String appVersion, @Field("deviceID") String deviceID, @Field("systemVersion") String systemVersion, @Field("VersionNumber") String versionNumber, Callback <User> response);

	@FormUrlEncoded
	@POST("/api/user_check.php")
	public void checkUser(@Field("userID") String userID, @Field("platform") String platform, @Field("AppVersion") String appVersion, @Field("deviceID") String deviceID, @Field("systemVersion") String systemVersion, @Field("VersionNumber") String versionNumber, Callback <JSONObject> response);
}
