/*
 * Holds the fields of one API result, copied out of a map keyed by the server's field names such
 * as Code and Message.
 */
package com.ralbetor.ttp.data;

import java.util.HashMap;

public final class ApiResponse {

    public String code;
    public String message;
    public String exceptionMessage;
    public String returnValue1;
    public String returnValue2;
    public String returnValue3;
    public String returnValueParam;

    /**
     * Each value is cast to String, so a non-String entry throws ClassCastException, while a
     * missing key leaves its field null. Calling again overwrites all seven fields.
     */
    public final void parseFrom(HashMap map) {
        code = (String) map.get("Code");
        message = (String) map.get("Message");
        exceptionMessage = (String) map.get("ExceptionMessage");
        returnValue1 = (String) map.get("ReturnValue1");
        returnValue2 = (String) map.get("ReturnValue2");
        returnValue3 = (String) map.get("ReturnValue3");
        map.get("ReturnValue4");
        map.get("ReturnValue5");
        returnValueParam = (String) map.get("ReturnValueParam");
    }
}
