/*
 * Turns an error response body into a list of ApiError values using the response converters of the
 * shared Retrofit client. The body text is read once, then wrapped in a new ResponseBody with the
 * same content type for a converter to consume. A body starting with "[" is parsed as a list, and
 * anything else as one error wrapped in a one-item list.
 */
package com.quaratix.android.utils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaratix.android.model.controllers.RetrofitController;
import com.quaratix.android.model.response.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class RetrofitErrorUtils {

    public static List<ApiError> parseErrors(ResponseBody response) {

        Converter<ResponseBody, List<ApiError>> errorsConverter = null;
        Converter<ResponseBody, ApiError> errorConverter = null;

        ObjectMapper objectMapper = new ObjectMapper();
        JavaType javaType = objectMapper.getTypeFactory().constructCollectionType(List.class, ApiError.class);
        errorsConverter =
                RetrofitController.getInstance().getClient().responseBodyConverter(javaType, new Annotation[0]);
        errorConverter =
                RetrofitController.getInstance().getClient().responseBodyConverter(ApiError.class, new Annotation[0]);

        List<ApiError> errors = new ArrayList<>();

        String bodyString = readBodyString(response);

        ResponseBody body = ResponseBody.create(response.contentType(), bodyString != null ? bodyString : "");

        // Leading whitespace sends an array body to the single-error branch. An IOException while
        // converting yields an empty list and any other exception yields null, so callers must
        // check for both.
        if (bodyString.startsWith("[")) {
            try {
                errors = errorsConverter.convert(body);
            } catch (IOException e) {
                errors = new ArrayList<>();
            } catch (Exception exception) {
                errors = null;
            }
        } else {
            try {
                errors.add(errorConverter.convert(body));
            } catch (IOException e) {
                errors = new ArrayList<>();
            } catch (Exception exception) {
                errors = null;
            }
        }
        return errors;
    }

    /**
     * The body can be read only once; a read failure is printed and gives an empty string, so the
     * result is never null.
     */
    private static String readBodyString(ResponseBody response) {
        String bodyString = null;

        try {
            bodyString = response.string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bodyString != null ? bodyString : "";
    }
}
