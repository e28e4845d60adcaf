// Device/host stand-in for running the app under Robolectric (not part of the app): renders what
// the screen shows as text and finds shown views by id name or text.
package device;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/**
 * Turns what the running app shows into plain text and finds shown views and menu items for the
 * session's actions. render prints the top activity's title, its visible views through walk and
 * its visible menu items, then any popup, dialog, new toast, camera request and queued events.
 * find, first and menuItem match by resource entry name or by text. The static toastsSeen carries
 * over between calls, so each change in the toast count is reported once.
 */
class Screen {

	private static int toastsSeen;

	static String render(Device d) {
		StringBuilder out = new StringBuilder();
		Activity a = d.activity();
		if (a == null) {
			out.append("== no activity runs\n");
		} else {
			CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
					? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
			out.append("== ").append(a.getClass().getSimpleName()).append("  \"").append(title).append("\"");
			if (d.stack().size() > 1) {
				out.append("  (").append(d.stack().size() - 1).append(" below)");
			}
			out.append('\n');
			walk(a.getWindow().getDecorView(), out, "  ");
			Menu menu = d.menuOrNull();
			StringBuilder items = new StringBuilder();
			for (int i = 0; menu != null && i < menu.size(); i++) {
				MenuItem m = menu.getItem(i);
				if (m.isVisible()) {
					items.append(" [").append(m.getTitle()).append(" / ").append(name(a, m.getItemId()));
					for (int j = 0; m.hasSubMenu() && j < m.getSubMenu().size(); j++) {
						MenuItem sub = m.getSubMenu().getItem(j);
						items.append(j == 0 ? ": " : ", ").append(sub.getTitle()).append(" / ").append(name(a, sub.getItemId()));
					}
					items.append(']');
				}
			}
			if (items.length() > 0) {
				out.append("  menu:").append(items).append('\n');
			}
		}
		if (d.popup() != null) {
			out.append("-- popup\n");
			walk(d.popup().getContentView(), out, "  ");
		}
		Dialog dialog = d.dialog();
		if (dialog != null) {
			out.append("-- dialog ").append(dialog.getClass().getSimpleName()).append('\n');
			walk(dialog.getWindow().getDecorView(), out, "  ");
		}
		// A toast is printed only when the shown-toast count has changed since the last render, so
		// if two toasts appear between renders only the last is shown.
		if (ShadowToast.shownToastCount() != toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("-- toast \"").append(d.lastToast()).append("\"\n");
		}
		if (d.cameraRequest() != null) {
			out.append("-- camera open (answer: camera <file> | camera cancel)\n");
		}
		for (String e : d.takeEvents()) {
			out.append("-- ").append(e).append('\n');
		}
		return out.toString();
	}

	private static void walk(View v, StringBuilder out, String indent) {
		if (v.getVisibility() != View.VISIBLE || v.getClass().getSimpleName().equals("ActionBarContainer")) {
			return; // the action bar: its title and menu are shown on their own lines
		}
		if (v instanceof AdapterView || v instanceof RecyclerView) {
			ViewGroup list = (ViewGroup) v;
			int count = v instanceof AdapterView ? (((AdapterView<?>) v).getAdapter() == null ? 0 : ((AdapterView<?>) v).getAdapter().getCount())
					: (((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount());
			out.append(indent).append(name(v)).append(" [list, ").append(count).append(" rows]\n");
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				int pos = v instanceof AdapterView ? ((AdapterView<?>) v).getPositionForView(row) : ((RecyclerView) v).getChildAdapterPosition(row);
				List<String> texts = new ArrayList<>();
				texts(row, texts);
				if (row.getVisibility() == View.VISIBLE) {
					out.append(indent).append("  [").append(pos).append("] ").append(String.join(" | ", texts)).append('\n');
				}
			}
			return;
		}
		if (v instanceof DrawerLayout) {
			DrawerLayout dl = (DrawerLayout) v;
			for (int i = 0; i < dl.getChildCount(); i++) {
				View c = dl.getChildAt(i);
				if (i == 0 || isOpen(dl, c)) {
					walk(c, out, indent);
				} else {
					AdapterView<?> list = first(c, AdapterView.class, false);
					out.append(indent).append("drawer (closed):");
					for (int r = 0; list != null && r < list.getChildCount(); r++) {
						List<String> texts = new ArrayList<>();
						texts(list.getChildAt(r), texts);
						out.append(" [").append(list.getPositionForView(list.getChildAt(r))).append("] ").append(String.join(" | ", texts));
					}
					out.append('\n');
				}
			}
			return;
		}
		String line = describe(v);
		if (line != null) {
			out.append(indent).append(line).append('\n');
		}
		if (v instanceof ViewGroup && !(v instanceof SearchView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				walk(g.getChildAt(i), out, indent);
			}
		}
	}

	/** One line for a view worth showing, or null. */
	private static String describe(View v) {
		if (v instanceof SearchView) {
			SearchView s = (SearchView) v;
			return s.isIconified() ? name(v) + " [search, closed]" : name(v) + " [search] \"" + s.getQuery() + "\"";
		}
		if (v instanceof EditText) {
			TextView t = (TextView) v;
			return name(v) + " [edit] " + (t.length() > 0 ? "\"" + t.getText() + "\"" : t.getHint() != null ? "(hint \"" + t.getHint() + "\")" : "(empty)");
		}
		if (v instanceof CompoundButton) {
			return name(v) + (((CompoundButton) v).isChecked() ? " [x] \"" : " [ ] \"") + ((TextView) v).getText() + "\"";
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0) {
				return v.getId() != View.NO_ID && (v instanceof android.widget.Button || v.hasOnClickListeners()) ? name(v) + " [button]" : null;
			}
			return name(v) + " \"" + t + "\"";
		}
		if (v instanceof ProgressBar) {
			return name(v) + " [busy]";
		}
		if (v instanceof ImageView && v.getId() != View.NO_ID && (v.isClickable() || v.hasOnClickListeners())) {
			return name(v) + " [image]";
		}
		return null;
	}

	/** The shown texts of a row or panel, in order. */
	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof CompoundButton) {
			out.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static boolean isOpen(DrawerLayout dl, View drawer) {
		try {
			return dl.isDrawerOpen(drawer);
		} catch (IllegalArgumentException e) {
			return true;
		}
	}

	/** The first shown view under the roots with id name idOrText, else with that text or description. */
	static View find(List<View> roots, String idOrText) {
		// Pass 0 checks id names in every root before pass 1 tries text, so an id match in a later
		// root wins over a text match in an earlier one.
		for (int pass = 0; pass < 2; pass++) {
			for (View r : roots) {
				View v = find(r, idOrText.trim(), pass == 0);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static View find(View v, String key, boolean byId) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (byId ? key.equals(name(v)) : (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim()))
				|| (v.getContentDescription() != null && key.equalsIgnoreCase(v.getContentDescription().toString()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			if (g instanceof DrawerLayout) {
				// If any drawer (child 1 onward) is closed, only the content child 0 is searched,
				// so an open drawer is searched only when every drawer is open.
				for (int i = 1; i < g.getChildCount(); i++) {
					if (!isOpen((DrawerLayout) g, g.getChildAt(i))) {
						return find(g.getChildAt(0), key, byId);
					}
				}
			}
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key, byId);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The first view of that type under v (only shown ones if shown). */
	@SuppressWarnings("unchecked")
	static <T> T first(View v, Class<T> type, boolean shown) {
		if (shown && v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type, shown);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static MenuItem menuItem(Menu menu, String idOrTitle, Activity a) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem m = menu.getItem(i);
			if (idOrTitle.equals(name(a, m.getItemId())) || (m.getTitle() != null && idOrTitle.equalsIgnoreCase(m.getTitle().toString()))) {
				return m;
			}
			MenuItem sub = m.hasSubMenu() ? menuItem(m.getSubMenu(), idOrTitle, a) : null;
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	static String name(View v) {
		return name(v.getContext(), v.getId());
	}

	private static String name(android.content.Context c, int id) {
		if (id == View.NO_ID || id == 0) {
			return "-";
		}
		try {
			return c.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return "#" + Integer.toHexString(id);
		}
	}
}
