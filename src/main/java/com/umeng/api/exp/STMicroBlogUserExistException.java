/*
 * Exception for an existing microblog user; it derives directly from UMengException, and its int
 * constructor pairs a fixed message with the given code, since the factory maps no code to it.
 */
package com.umeng.api.exp;

public class STMicroBlogUserExistException extends UMengException {

	private static final long serialVersionUID = -1565003422164007190L;

	public STMicroBlogUserExistException(Throwable e) {
		super(e);
	}

	public STMicroBlogUserExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public STMicroBlogUserExistException(String message) {
		super(message);
	}

	public STMicroBlogUserExistException(int errorCode) {
		super("MicroBlog User Exist Exception!");
		this._errorCode = errorCode;
	}

}
