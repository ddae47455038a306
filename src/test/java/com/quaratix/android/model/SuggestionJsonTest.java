/*
 * Parses suggestion JSON with Jackson and checks how the hashtags field is mapped: an object
 * becomes a map from id to name, while an empty array or null gives an empty map.
 */
package com.quaratix.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaratix.android.model.response.SuggestionHolder;

import org.junit.Test;

public class SuggestionJsonTest {

    /**
     * The hashtags JSON is spliced in raw, and location_id is always set, so only the hashtags
     * differ between tests.
     */
    private static SuggestionHolder read(String hashtags) throws Exception {
        return new ObjectMapper().readValue("{\"suggestions\":{\"hashtags\":" + hashtags
                + ",\"location_id\":\"pl-berlin\",\"notification_push\":0}}", SuggestionHolder.class);
    }

    @Test
    public void hashtagsAsAnObjectMapIdToName() throws Exception {
        SuggestionHolder holder = read("{\"1\":\"#design\",\"2\":\"#java\"}");

        assertEquals("#java", holder.getSuggestions().getHashtags().get("2"));
        assertEquals(2, holder.getSuggestions().getHashtags().size());
        assertFalse("a place is set", holder.getSuggestions().isLocationEmpty());
    }

    @Test
    public void hashtagsAsAnEmptyArrayOrNullAreAnEmptyMap() throws Exception {
        assertTrue(read("[]").getSuggestions().isHashtagsEmpty());
        assertTrue(read("null").getSuggestions().isHashtagsEmpty());
    }
}
