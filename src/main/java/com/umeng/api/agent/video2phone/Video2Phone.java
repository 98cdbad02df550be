/*
 * Turns fetch calls into queued messages. Each fetch fills a new Video2PhoneRequest through its
 * setters and passes it to sendMessage. sendMessage wraps the request in an STMessage addressed to
 * the queue resolved for a fixed queue name, attaches this resource's session context, and sends
 * it through a message service built from the credential.
 */
package com.umeng.api.agent.video2phone;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.QueueHelper;
import com.umeng.api.resource.msg.STMessage;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.STMessageService;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class Video2Phone extends AsyncResource  implements INebulaVideo2PhoneResource {

    public Video2Phone(Credential cred) {
        super(cred);
    }

    public Video2Phone(Credential cred, SessionContext context) {
        super(cred, context);
    }

    /**
     * Every fetch goes through here, so both overloads use the same queue and context.
     */
    private void sendMessage(STMessageData data) throws UMengException {
        STMessage message = new STMessage(data, QueueHelper.getQueueID("be93caf1244e460698adaf2a56e00eac"), this.getContext());
        STMessageService.create(this.getCredential()).sendMessage(message);
    }

    @Override
    public void fetch(String fetchURL, String volumeId, String volumeQueueId) throws UMengException {
        // The URL, volume ID and volume queue ID setters validate their input, so a bad value
        // throws IllegalArgumentException before anything is sent.
        Video2PhoneRequest v2pRequest = Video2PhoneRequest.create();
        v2pRequest.setFetchURL(fetchURL);
        v2pRequest.setVolumeId(volumeId);
        v2pRequest.setVolumeQueueId(volumeQueueId);

        sendMessage(v2pRequest);
    }

    @Override
    public void fetch(String fetchURL, String volumeId, String volumeQueueId, String _updateQueueId, String fileName) throws UMengException {
        Video2PhoneRequest v2pRequest = Video2PhoneRequest.create();
        v2pRequest.setFetchURL(fetchURL);
        v2pRequest.setVolumeId(volumeId);
        v2pRequest.setVolumeQueueId(volumeQueueId);
        // The file name and update queue ID are stored without any validation.
        v2pRequest.setFileName(fileName);
        v2pRequest.setUpdateQueueId(_updateQueueId);

        sendMessage(v2pRequest);
    }
}
