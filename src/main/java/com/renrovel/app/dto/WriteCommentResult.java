/*
 * Holds only the status string of a write-comment reply.
 */
package com.renrovel.app.dto;

/**
 * Reply of write_comment.php.
 */
public class WriteCommentResult {
	private String success;

	public String getSuccess() {
		return success;
	}
}
