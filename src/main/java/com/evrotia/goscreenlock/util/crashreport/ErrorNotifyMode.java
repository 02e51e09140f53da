/*
 * Three error reporting choices: silent, notification or toast.
 */
package com.evrotia.goscreenlock.util.crashreport;

enum ErrorNotifyMode
{
	SILENT,
	NOTIFICATION,
	TOAST
}
