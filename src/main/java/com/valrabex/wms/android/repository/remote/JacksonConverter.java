package com.valrabex.wms.android.repository.remote;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a WmsApi method whose request body and answer are converted with Jackson (JSON).
 * ApiClient's converter factory reads it from the method's annotations.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JacksonConverter {
}
