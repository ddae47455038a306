/*
 * Robolectric tests of RetrofitErrorUtils.parseErrors: a JSON array of errors gives one ApiError
 * per element, a single JSON object gives a one-element list, and a body that is not read as JSON
 * gives an empty list.
 */
package com.quaratix.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaratix.android.model.response.ApiError;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitErrorUtilsTest {

    /**
     * Each test body is wrapped as an application/json ResponseBody, as an error response would
     * be.
     */
    private static List<ApiError> parse(String body) {
        return RetrofitErrorUtils.parseErrors(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void anArrayGivesEveryError() {
        // The first error has only "error" and no "message", yet getMessage is expected to return
        // its text. The second error has a nested showMessage object.
        List<ApiError> errors = parse("[{\"code\":11,\"status\":400,\"error\":\"Accept the terms\"},"
                + "{\"status\":401,\"message\":\"Wrong password\",\"showMessage\":{\"message\":\"Shown\"}}]");

        assertEquals(2, errors.size());
        assertEquals(Integer.valueOf(11), errors.get(0).getCode());
        assertEquals("Accept the terms", errors.get(0).getMessage());
        assertEquals(Integer.valueOf(401), errors.get(1).getStatus());
        assertEquals("Shown", errors.get(1).getShowMessage().getMessage());
    }

    @Test
    public void oneObjectGivesOneError() {
        List<ApiError> errors = parse("{\"code\":16,\"status\":401,\"message\":\"No account\"}");

        assertEquals(1, errors.size());
        assertEquals(Integer.valueOf(16), errors.get(0).getCode());
        assertEquals("No account", errors.get(0).getMessage());
    }

    @Test
    public void anUnreadableBodyGivesNoError() {
        assertTrue(parse("<html>Bad gateway</html>").isEmpty());
        // Valid JSON preceded by a space is also expected to give no errors.
        assertTrue(parse(" [{\"code\":11}]").isEmpty());
    }
}
