/*
 * Creates fetch resources behind the INebulaVideo2PhoneResource interface, each a new Video2Phone
 * with or without a session context, so callers depend only on the interface.
 */
package com.umeng.api.agent.video2phone;

import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class Video2PhoneFactory {

    public INebulaVideo2PhoneResource create(Credential cred) {
        return new Video2Phone(cred);
    }

    public INebulaVideo2PhoneResource create(Credential cred, SessionContext context) {
        return new Video2Phone(cred, context);
    }
}
