// Stand-in for the support library's activity class c_2, which no served package has with f() and
// a(...): the activity is its own delegate and hands the toolbar on to the platform's action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c_2 extends Activity {

    public c_2 f() {
        return this;
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar a() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void a(boolean showUp) {
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }

        public void a(String title) {
            actionBar.setTitle(title);
        }
    }
}
