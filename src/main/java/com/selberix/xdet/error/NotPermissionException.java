/*
 * Checked exception that carries only a message string.
 */
package com.selberix.xdet.error;

public class NotPermissionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotPermissionException(String msg) {
		super(msg);
	}

}
