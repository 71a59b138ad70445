/*
 * Outcome ResultDispatcher switches on: Success delivers a body, Failed an error.
 */
package cn.com.miroro.mobile.common.networkAccess;

enum ResultStatus {

	Success, Failed,

}
