/*
 * Exposes the photo from an image upload reply, null until filled.
 */
package com.fennetor.protocol;

public class CsUploadImageResponse extends AbstractActionResponse
{
	private CsPhoto photo;

	public CsPhoto getPhoto() {
		return photo;
	}
}
