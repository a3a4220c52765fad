package util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared view helpers: showing and hiding panels, and turning server text into what is shown.
 */
public final class ViewHelper {
    /** A colour tag in server text: {RRGGBB} colours everything after it up to the next tag. */
    private static final Pattern COLOR_TAG = Pattern.compile("\\{([0-9A-Fa-f]{6})\\}");
    private static final long FADE_MILLIS = 150;

    private ViewHelper() {
    }

    /** Makes the view VISIBLE at once; with animate a short fade-in plays as well. */
    public static void showView(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            fade(view, 0f, 1f);
        }
    }

    /** Makes the view GONE at once; with animate a short fade-out plays as well. */
    public static void hideView(View view, boolean animate) {
        if (animate) {
            fade(view, 1f, 0f);
        }
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE_MILLIS);
        view.startAnimation(animation);
    }

    /** Removes the colour tags from server text and colours the text that follows each one. */
    public static CharSequence formatText(String text) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        Matcher tag = COLOR_TAG.matcher(text);
        int color = 0;
        int start = 0;
        boolean colored = false;
        while (tag.find()) {
            append(result, text.substring(start, tag.start()), colored, color);
            color = Color.parseColor("#" + tag.group(1));
            colored = true;
            start = tag.end();
        }
        append(result, text.substring(start), colored, color);
        return result;
    }

    private static void append(SpannableStringBuilder result, String part, boolean colored, int color) {
        int from = result.length();
        result.append(part);
        if (colored && !part.isEmpty()) {
            result.setSpan(new ForegroundColorSpan(color), from, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Returns a new list holding the rows, so the caller's list can be cleared on its own. */
    public static ArrayList<String> prepareLines(ArrayList<String> lines) {
        return new ArrayList<>(lines);
    }
}
