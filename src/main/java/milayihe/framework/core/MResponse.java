/*
 * Plain holder of a server reply's status, code, error text and parsed result, plus the request
 * action it came from.
 */
package milayihe.framework.core;

import code.volley.lay.RequestAction;

/**
 * A parsed server reply.
 */
public class MResponse {

    public int indentify;

    public boolean status;

    public int code;

    public String errorMsg;

    public Object result;

    public RequestAction.requestAction action;
}
