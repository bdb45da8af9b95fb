/*
 * App subtype with an access endpoint, a session type preset to Local and a constant email prefix.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.selnotro.atwork.infrastructure.model.SessionType;

public class LocalApp extends App {

    public  String accessEndpoint;

    public final static String EMAIL_PREFIX = "local://email";

    public SessionType type = SessionType.Local;

}
