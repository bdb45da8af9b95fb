/*
 * Injects views by reflection. Each setContentView override lets Activity set the layout first,
 * then initInjectedView walks the class chain from the subclass down to FinalActivity. It finds
 * each @ViewInject field's view by id and, when a click method is named, attaches a ClickMethod
 * listener. The click method is looked up by name only when the view is tapped, so a wrong name
 * fails at the tap, not at injection.
 */
package com.iss.ua.common.intf.ui.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/** Activity that, after setContentView, sets each @ViewInject field to its view and wires its click method. */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	private void initInjectedView() {
		// The loop stops before FinalActivity, so fields of FinalActivity and Activity are not
		// scanned. Fields declared at every subclass level are scanned, private ones included.
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				// An id that is not in the layout leaves the field null and attaches no listener.
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					// Rethrown unchecked because the setContentView overrides declare no checked
					// exception.
					throw new IllegalStateException(e);
				}
				if (view != null && inject.click().length() > 0) {
					view.setOnClickListener(new ClickMethod(this, inject.click()));
				}
			}
		}
	}

	private static class ClickMethod implements View.OnClickListener {
		private final Object target;
		private final String name;

		ClickMethod(Object target, String name) {
			this.target = target;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// The search runs from the target's class upward, so the method may be private or
			// inherited; it must take exactly one View.
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(name, View.class);
					m.setAccessible(true);
					m.invoke(target, v);
					return;
				} catch (NoSuchMethodException e) {
					// look in the superclass
				} catch (Exception e) {
					// Any other failure, including an exception thrown inside the click method,
					// surfaces wrapped in a RuntimeException.
					throw new RuntimeException(e);
				}
			}
			throw new IllegalStateException("no click method " + name + "(View)");
		}
	}
}
