package com.evvenia.gup.api;

/**
 * Who calls into the account store: the login UI, which also needs each account's authCode and
 * token, or the API.
 */
public enum GiantInvocation {
    UI,
    API
}
