/*
 * Parses a JSON skill tree from a response string into a map from parent id to the list of direct
 * child skills. The constructor reads the top-level "skills" array, and parseSkills recurses
 * through each "children" array. optString supplies defaults for missing or empty fields, so every
 * parsed skill has a non-empty id, name, color and emphasis.
 */
package com.quaratix.android.network.events;

import android.text.TextUtils;

import com.quaratix.android.model.response.profile.ProfileSkill;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileSkillEvent {
    private HashMap<String, ArrayList<ProfileSkill>> skillsByParent;
    private JSONObject json;

    /**
     * Throws JSONException when the text is not a JSON object or has no "skills" array; top-level
     * skills are stored under the empty-string key.
     */
    public GetProfileSkillEvent(String responseBodyString) throws JSONException {
        json = new JSONObject(responseBodyString);
        skillsByParent = parseSkills(json.getJSONArray("skills"), "");
    }

    /**
     * Treats a missing key and an empty value alike and returns defaultValue for both, so for
     * example an empty name becomes "error".
     */
    private String optString(JSONObject jsonObject, String name, String defaultValue) {
        try {
            String value = jsonObject.getString(name);
            if (!TextUtils.isEmpty(value))
                return value;
            else
                return defaultValue;
        } catch (JSONException ex) {
            return defaultValue;
        }
    }

    /**
     * Returns one map for this level and all levels below it, with each skill's children keyed by
     * that skill's id. For example, [{id:"1",name:"java",children:[{id:"2",name:"spring"}]}]
     * yields {"":[java], "1":[spring]}. Duplicate ids let later lists overwrite earlier ones.
     */
    private HashMap<String, ArrayList<ProfileSkill>> parseSkills(JSONArray skillsJSONArray, String parentId) {
        HashMap<String, ArrayList<ProfileSkill>> skillsByParent = new HashMap<>();
        ArrayList<ProfileSkill> skills = new ArrayList<>();
        for (int p = 0; p < skillsJSONArray.length(); p++) {
            try {
                JSONObject skillJSONObject = skillsJSONArray.getJSONObject(p);
                ProfileSkill profileSkill = new ProfileSkill();
                profileSkill.setSkillId(optString(skillJSONObject, "id", "error"));
                profileSkill.setName(optString(skillJSONObject, "name", "error"));
                profileSkill.setDescription(optString(skillJSONObject, "description", ""));
                profileSkill.setColor(optString(skillJSONObject, "color", "FFC14F"));
                profileSkill.setEmphasis(optString(skillJSONObject, "emphasis", ""));
                // The name is never empty here because optString substitutes "error", so taking
                // the first character is safe; "java" gives "J" and a missing name gives "E".
                if (TextUtils.isEmpty(profileSkill.getEmphasis()))
                    profileSkill.setEmphasis(profileSkill.getName().substring(0, 1).toUpperCase());

                try {
                    // Missing or non-array children make getJSONArray throw, which the catch
                    // treats as a leaf skill; otherwise the children are parsed with this skill's
                    // id as their key.
                    JSONArray childSkillsJSONArray = skillJSONObject.getJSONArray("children");
                    if (childSkillsJSONArray != null) {
                        skillsByParent.putAll(parseSkills(skillJSONObject.getJSONArray("children"), profileSkill.getSkillId()));
                    }
                } catch (JSONException ex) {
                    // skill has no children
                }
                skills.add(profileSkill);

            } catch (JSONException e) {
                // An element that is not an object is skipped after its stack trace is printed,
                // and the other elements are still parsed.
                e.printStackTrace();
            }
        }
        // Put after the loop so the key exists even for an empty array; an empty top-level array
        // yields {"": []}.
        skillsByParent.put(parentId, skills);
        return skillsByParent;
    }

    public HashMap<String, ArrayList<ProfileSkill>> getSkillsByParent() {
        return skillsByParent;
    }
}
