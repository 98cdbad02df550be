package com.umeng.api.agent.filedownloader;

import com.umeng.api.exp.UMengException;

public interface INebulaFileDownloaderResource {

	/**
	 * Requests a download of the source file to the dest volume.
	 * 
	 * @param srcPath url of the source file
	 * @param volumeId The id of the dest volume
	 * @param descPath The dest file path
	 * @throws UMengException
	 */
	void download(String srcPath, String volumeId, String descPath)
			throws UMengException;

	/**
	 * Requests a download of the source file to the dest volume.
	 * 
	 * @param srcPath url of the source file
	 * @param volumeId The id of the dest volume
	 * @param descPath The dest file path
	 * @param updateQueueId queue id for status updates
	 * @param fileName local file name
	 * @param fetchUrl fetch url
	 * @throws UMengException
	 */
	void download(String srcPath, String volumeId, String descPath,
			String updateQueueId, String fileName, String fetchUrl)
			throws UMengException;

}
