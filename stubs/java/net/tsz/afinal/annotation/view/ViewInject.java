/* Stand-in for afinal's @ViewInject (net.tsz.afinal, no served jar): the view id to inject into a field,
 * and the name of a public method(View) of the injected object to call on a click. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
