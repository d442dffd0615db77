/*
 * Runtime-retained qualifier, so injected values of one type can be told apart by this tag.
 */
package com.brivivel.android.app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface HoustonAppStageId {
}
