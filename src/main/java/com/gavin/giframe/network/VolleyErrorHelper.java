/*
 * Maps a Volley error to a user-facing string resource by testing its type in a fixed order. The
 * order is timeout first, then server or auth failure, then network failure. Anything else,
 * including null, gets a generic message. getMessage is the public entry point, and the two
 * private predicates group the error types it tests.
 */
package com.gavin.giframe.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gavin.giframe.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Timeout is checked first, so a timeout reports the server-down text before any broader
        // test runs.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.volley_server_down);
        } else if (isServerProblem(error)) {
            return context.getResources().getString(R.string.volley_server_error);
        } else if (isNetworkProblem(error)) {

            // When Volley builds a NetworkError from a cause, Throwable takes cause.toString() as
            // the message. A failed host lookup therefore gives text such as
            // "java.net.UnknownHostException: ...", which the contains test below matches.
            NetworkError networkError = (NetworkError) error;
            String errorMessage = networkError.getMessage();

            if(errorMessage!=null&&errorMessage.contains("UnknownHostException")){
                return context.getResources().getString(R.string.volley_host_error);
            }else{
                return context.getResources().getString(R.string.volley_no_internet);
            }
        }
        // This is reached for ParseError, a plain VolleyError, any non-Volley object, and null,
        // because instanceof is false for null.
        return context.getResources().getString(R.string.volley_error);
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        // In Volley, NoConnectionError is a subclass of NetworkError, so both land on the same
        // branch of getMessage.
        return (error instanceof NoConnectionError) || (error instanceof NetworkError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object error, Context context) {
        VolleyError er = (VolleyError) error;
        NetworkResponse response = er.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //invalid request
                    return ((VolleyError) error).getMessage();

                default:
                    return context.getResources().getString(R.string.volley_server_down);
            }
        }
        return context.getResources().getString(R.string.volley_error);
    }
}
