/*
 * Empty reply type for a password reset; it maps no fields.
 */
package com.brivivel.android.app.model;

public class ResetPasswordResponce {
}
