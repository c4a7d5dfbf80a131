/*
 * Callback contract for the outcome of a request. Calls are keyed by action and tag so one handler
 * can tell several requests apart, and doError receives only a code.
 */
package com.framework.core.base;

import java.util.HashMap;

/**
 * Handles the answer of a request made through UiHelper: the raw text first, then the decoded
 * map, or the error code.
 */
public interface ResponseHandler {
	void preprocResponse(int action, int tag, String response);

	void setupResponse(int action, int tag, HashMap<String, Object> root);

	void doError(int error);
}
