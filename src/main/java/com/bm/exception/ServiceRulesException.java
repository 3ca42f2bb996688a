/*
 * Checked exception that carries only a message, used for business-rule failures.
 */
package com.bm.exception;

/**
 * 业务规则异常（如没有存储卡）
 */
public class ServiceRulesException extends Exception {

	public ServiceRulesException(String message) {
		super(message);
	}
}
