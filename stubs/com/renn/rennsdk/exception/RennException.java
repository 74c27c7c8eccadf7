// Stand-in for the Renren SDK: error raised by a request.
package com.renn.rennsdk.exception;

public class RennException extends Exception {

	public RennException(String message) {
		super(message);
	}
}
