/*
 * Models a user profile for JSON exchange: Jackson reads it while ignoring unknown keys, and
 * asJSON starts from the base class's JSON and then drops each key whose field is null or empty,
 * so only filled fields are sent.
 */
package com.cysato.android.yovo.payloads;

import android.text.TextUtils;

import com.cysato.android.yovo.model.ContentLocation;
import com.cysato.android.yovo.model.JSONModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile extends JSONModel {

	@JsonProperty("fullName")
	private String fullName;

	@JsonProperty("handle")
	private String handle;

	@JsonProperty("email")
	private String email;

	@JsonProperty("gender")
	private String gender;

	@JsonProperty("age")
	private String age;

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("avatarLocation")
	private ContentLocation avatarLocation;

	@JsonProperty("saveMyShots")
	private String saveMyShots;

	@JsonProperty("password")
	private String password;

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public JSONObject asJSON() {
		// Keys are removed from whatever the base produces; TextUtils.isEmpty treats null and ""
		// alike, so a profile with only fullName set keeps just fullName among these nine keys.
		JSONObject json = super.asJSON();

		// Remove empty fields
		if (TextUtils.isEmpty(handle))
			json.remove("handle");
		if (TextUtils.isEmpty(email))
			json.remove("email");
		if (TextUtils.isEmpty(password))
			json.remove("password");
		if (TextUtils.isEmpty(age))
			json.remove("age");
		if (TextUtils.isEmpty(gender))
			json.remove("gender");
		// avatarLocation is an object rather than a string, so only null, not emptiness, removes
		// its key.
		if (avatarLocation == null)
			json.remove("avatarLocation");
		if (TextUtils.isEmpty(saveMyShots))
			json.remove("saveMyShots");
		if (TextUtils.isEmpty(fullName))
			json.remove("fullName");
		if (TextUtils.isEmpty(uuid))
			json.remove("uuid");

		return json;
	}
}
