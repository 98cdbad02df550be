/*
 * Wrong answer to the password question, built by the factory for code 3206; as an
 * STAccessDeniedException subclass it shares handling with the incorrect-password and 401 cases.
 */
package com.umeng.api.exp.user;

import com.umeng.api.exp.STAccessDeniedException;

public class STAccountIncorrectPasswordQuestionAnswerException extends
		STAccessDeniedException {

	private static final long serialVersionUID = 6461621535815730025L;
	
	public STAccountIncorrectPasswordQuestionAnswerException(String message) {
		super(message);
	}

	public STAccountIncorrectPasswordQuestionAnswerException(String message, Throwable cause) {
		super(message, cause);
	}

	public STAccountIncorrectPasswordQuestionAnswerException(Throwable e) {
		super(e);
	}

	public STAccountIncorrectPasswordQuestionAnswerException(int errorCode) {
		super("Account password question answer error exception");
		this._errorCode = errorCode;
	}

}
