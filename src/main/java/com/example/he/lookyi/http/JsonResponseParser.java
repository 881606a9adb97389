package com.example.he.lookyi.http;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Builds the bean named in a synchronous xUtils request (postSync(params, X.class)) from the JSON
 * body with Gson. Beans read that way carry @HttpResponse(parser = JsonResponseParser.class).
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return new Gson().fromJson(result, resultClass);
    }
}
