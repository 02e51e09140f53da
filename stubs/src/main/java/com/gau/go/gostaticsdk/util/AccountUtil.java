package com.gau.go.gostaticsdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

/**
 * Stand-in for the statistics SDK's account helper: it answers the e-mail address of the
 * device's accounts, as AccountManager lists them, or null when no account name is an e-mail
 * address. AccountManager may throw (e.g. without the GET_ACCOUNTS permission); that is passed on.
 */
public final class AccountUtil {

	private AccountUtil() {
	}

	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}
}
