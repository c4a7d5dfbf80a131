/*
 * Exposes the channel list of a topic reply, null until filled.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsTopicResponse extends AbstractActionResponse
{
	private List<CsChannel> channels;

	public List<CsChannel> getChannels() {
		return channels;
	}
}
