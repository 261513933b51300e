package com.torbelor.webservice;

/**
 * Receives a WebService result on the UI thread: the request's action, the response text and the
 * last value of the request's parameters. A failed request (null text) is not passed on.
 */
public interface WebServiceCallbackHandler {

    void response(String action, String response, String params);
}
