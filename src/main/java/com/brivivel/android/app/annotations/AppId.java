/*
 * Runtime qualifier that lets an injector tell this binding apart from others of its type.
 */
package com.brivivel.android.app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppId {
}
