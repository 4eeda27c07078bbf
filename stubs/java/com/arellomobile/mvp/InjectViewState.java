// Stand-in for the Moxy library (com.arellomobile.mvp), written from the app's callers; not the original code.
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a presenter whose view state comes from its {@code Presenter$$ViewStateProvider}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectViewState {
}
