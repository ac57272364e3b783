/*
 * Collects the texts an activity shows by walking its window's view tree depth-first from the
 * decor view; texts() gathers them in tree order, and print() also writes them on one line after a
 * title and the activity's class name.
 */
package starts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a start prints: the texts an activity shows (the TextViews of its view tree that are shown). */
final class Screen {

    private Screen() {
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static List<String> print(String title, Activity activity) {
        List<String> texts = texts(activity);
        System.out.println("== " + title + " (" + activity.getClass().getName() + "): " + texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown ends the walk for its whole subtree, so hidden groups add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and the others are trimmed with newlines turned into
            // spaces, so " Log in\nnow " is listed as "Log in now".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
