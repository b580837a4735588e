package com.pelnefen.game.base.bean;

/**
 * Asks the server for a login code of a mini game.
 */
public class LoginRequestBean extends BaseRequestBean {
}
