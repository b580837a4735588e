package com.pelnefen.game.base.login;

// SKELETON
public class LoginDialogHelper {
}
