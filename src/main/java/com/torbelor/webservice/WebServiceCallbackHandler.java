package com.torbelor.webservice;

/**
 * Receives a WebService result on the UI thread: the request's action, the response text (null
 * when the request failed) and the last value of the request's parameters.
 */
public interface WebServiceCallbackHandler {

    void response(String action, String response, String params);
}
