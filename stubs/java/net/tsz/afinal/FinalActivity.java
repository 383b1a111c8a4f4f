/* Stand-in for afinal's FinalActivity (net.tsz.afinal, no served jar): a support FragmentActivity that fills
 * the @ViewInject fields after setContentView and binds each click= to the named public method(View). */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

/**
 * Unlike afinal's FinalActivity, which extends the plain Activity, this stub extends the support
 * FragmentActivity.
 */
public class FinalActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(Object injectedSource, View sourceView) {
		// This walks up through the superclasses, so inherited @ViewInject fields are filled too;
		// afinal reads only the declared fields of the object's own class.
		for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = sourceView.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(injectedSource, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0) {
					view.setOnClickListener(new ClickInvoker(injectedSource, inject.click()));
				}
			}
		}
	}

	private static class ClickInvoker implements View.OnClickListener {
		private final Object target;
		private final String name;

		ClickInvoker(Object target, String name) {
			this.target = target;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				Method m;
				try {
					m = c.getDeclaredMethod(name, View.class);
				} catch (NoSuchMethodException e) {
					continue;
				}
				try {
					m.setAccessible(true);
					m.invoke(target, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				}
				return;
			}
			throw new IllegalStateException("no method " + name + "(View) in " + target.getClass().getName());
		}
	}
}
