/*
 * Both methods load the same typeface through FontCache and set it on the view; the Button variant
 * can reuse the TextView one because Button extends TextView.
 */
package Video_related;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.renvomex.FontCache;

/**
 * Sets the app's Lato Regular font (assets/fonts/Lato-Regular.ttf) on titles and buttons.
 */
public class Fonts {

    public static void setTextFontsLatoRegular(Context context, TextView textView) {
        textView.setTypeface(FontCache.getTypeface("fonts/Lato-Regular.ttf", context));
    }

    public static void setTextFontsLatoRegular1(Context context, Button button) {
        setTextFontsLatoRegular(context, button);
    }
}
