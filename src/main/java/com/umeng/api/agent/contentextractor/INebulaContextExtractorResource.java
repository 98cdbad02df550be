/*
 * Contract for asking the extractor service to process the URL and HTML of one page.
 */
package com.umeng.api.agent.contentextractor;

import com.umeng.api.exp.UMengException;

public interface INebulaContextExtractorResource
{
	void extractMainContent(String htmlURL, String htmlContent) throws UMengException;
}
