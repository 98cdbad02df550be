/*
 * Contract for starting a video fetch; the second fetch also passes an update queue ID and a file
 * name.
 */
package com.umeng.api.agent.video2phone;

import com.umeng.api.exp.UMengException;

public interface INebulaVideo2PhoneResource {

    void fetch(String fetchURL, String volumeId, String volumeQueueId) throws UMengException;
    void fetch(String fetchURL, String volumeId, String volumeQueueId, String _updateQueueId, String fileName) throws UMengException;

}
