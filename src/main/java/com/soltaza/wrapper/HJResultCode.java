package com.soltaza.wrapper;

/**
 * The result strings sent to the game with the numeric codes: 0 INIT_SUCCESS, 1 LOGIN_SUCCESS,
 * 2 LOGIN_FAILED, 4 LOGOUT_SUCCESS, 7 and 8 EXIT_GAME (exit, stay), 10 PAY_SUCCESS,
 * 11 PAY_FAILURE or HJ_ON_GOING.
 */
public enum HJResultCode {
    INIT_SUCCESS, LOGIN_SUCCESS, LOGIN_FAILED, LOGOUT_SUCCESS, EXIT_GAME, PAY_SUCCESS, PAY_FAILURE, HJ_ON_GOING
}
