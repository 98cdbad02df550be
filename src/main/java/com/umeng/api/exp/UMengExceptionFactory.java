/*
 * Turns a numeric error code, such as an HTTP status from the resource connector, into the
 * matching exception subclass. Codes fall in bands: 401 for access denial, the 1000s for queues,
 * the 2000s for volumes and files, the 3000s for accounts. Each mapped subclass is built through
 * its int constructor, so it keeps the code it came from and a fixed message.
 */
package com.umeng.api.exp;

import com.umeng.api.exp.user.STAccountAlreadyExistsException;
import com.umeng.api.exp.user.STAccountIncorrectPasswordException;
import com.umeng.api.exp.user.STAccountIncorrectPasswordQuestionAnswerException;
import com.umeng.api.exp.user.STAccountNotExistsException;

public class UMengExceptionFactory {

	// 1000~1999队列相关异常
	private final static int QUEUE_NOT_FOUND = 1000;
	private final static int QUEUE_ALREADY_EXISTS = 1001;
	private final static int MESSAGE_TOO_BIG = 1002;

	// 2000~2999文件相关异常

	private final static int VOLUME_NOT_FOUND = 2000;
	private final static int VOLUME_ALREADY_EXISTS = 2001;
	private final static int FILE_NOT_FOUND = 2002;

	// 3000~3999帐号相关异常
	private final static int INCORRECT_PASSWORD = 3204;
	private final static int INCORRECT_PASSWORD_ANSWER = 3206;
	private final static int ACCOUNT_EXISTS = 3301;
	private final static int ACCOUNT_NOT_EXIST = 3302;
	
	/**
	 * Among HTTP-range codes only 401 has its own type; 400, 404, 500 and the rest fall to the
	 * default branch.
	 */
	private static final int ACCESS_DENIED = 401;


	/**
	 * Every branch, default included, assigns a new exception, so the result is not null and the
	 * caller can throw it directly.
	 */
	public static UMengException getScaleThinkException(int errorCode) {

		UMengException exception = null;
		
		switch (errorCode) {
		
		case ACCESS_DENIED:
			exception = new STAccessDeniedException(errorCode);
			break;

		// 队列相关异常
		case QUEUE_NOT_FOUND:
			exception = new STQueueNotFoundException(errorCode);
			break;
		case QUEUE_ALREADY_EXISTS:
			exception = new STQueueAlreadyExistsException(errorCode);
			break;
		case MESSAGE_TOO_BIG:
			exception = new STMessageTooBigException(errorCode);
			break;
			
		// 文件相关异常
		case VOLUME_NOT_FOUND:
			exception = new STVolumeNotFoundException(errorCode);
			break;
		case VOLUME_ALREADY_EXISTS:
			exception = new STVolumeAlreadyExistsException(errorCode);
			break;
		case FILE_NOT_FOUND:
			exception = new STFileNotFoundException(errorCode);
			break;

		// 用户相关异常
		case INCORRECT_PASSWORD:
			exception = new STAccountIncorrectPasswordException(errorCode);
			break;
		case INCORRECT_PASSWORD_ANSWER:
			exception = new STAccountIncorrectPasswordQuestionAnswerException(
					errorCode);
			break;
		case ACCOUNT_EXISTS:
			exception = new STAccountAlreadyExistsException(errorCode);
			break;
		case ACCOUNT_NOT_EXIST:
			exception = new STAccountNotExistsException(errorCode);
			break;
		// An unlisted code, for example 503, yields a plain UMengException with the default
		// message and code 503.
		default:
			exception = new UMengException(errorCode);
			break;
		}
		return exception;
	}

}
